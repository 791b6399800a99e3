package io.presage;

public final class R {

    public final static class anim {

    }

    public final static class attr {

        public static final int font = 2130771980;

        public static final int fontProviderAuthority = 2130771973;

        public static final int fontProviderCerts = 2130771976;

        public static final int fontProviderFetchStrategy = 2130771977;

        public static final int fontProviderFetchTimeout = 2130771978;

        public static final int fontProviderPackage = 2130771974;

        public static final int fontProviderQuery = 2130771975;

        public static final int fontStyle = 2130771979;

        public static final int fontWeight = 2130771981;

    }

    public final static class bool {

        public static final int abc_action_bar_embed_tabs = 2131230720;

    }

    public final static class color {

        public static final int notification_action_color_filter = 2131361792;

        public static final int notification_icon_bg_color = 2131361801;

        public static final int primary_text_default_material_dark = 2131361803;

        public static final int ripple_material_light = 2131361804;

        public static final int secondary_text_default_material_dark = 2131361805;

        public static final int secondary_text_default_material_light = 2131361806;

    }

    public final static class dimen {

        public static final int compat_button_inset_horizontal_material = 2131296260;

        public static final int compat_button_inset_vertical_material = 2131296261;

        public static final int compat_button_padding_horizontal_material = 2131296262;

        public static final int compat_button_padding_vertical_material = 2131296263;

        public static final int compat_control_corner_material = 2131296264;

        public static final int notification_action_icon_size = 2131296271;

        public static final int notification_action_text_size = 2131296272;

        public static final int notification_big_circle_margin = 2131296273;

        public static final int notification_content_margin_start = 2131296257;

        public static final int notification_large_icon_height = 2131296274;

        public static final int notification_large_icon_width = 2131296275;

        public static final int notification_main_column_padding_top = 2131296258;

        public static final int notification_media_narrow_margin = 2131296259;

        public static final int notification_right_icon_size = 2131296276;

        public static final int notification_right_side_padding_top = 2131296256;

        public static final int notification_small_icon_background_padding = 2131296277;

        public static final int notification_small_icon_size_as_large = 2131296278;

        public static final int notification_subtext_size = 2131296279;

        public static final int notification_top_pad = 2131296280;

        public static final int notification_top_pad_large_text = 2131296281;

    }

    public final static class drawable {

        public static final int btn_presage_mraid_close = 2130837532;

        public static final int notification_action_background = 2130837561;

        public static final int notification_bg = 2130837562;

        public static final int notification_bg_low = 2130837563;

        public static final int notification_bg_low_normal = 2130837564;

        public static final int notification_bg_low_pressed = 2130837565;

        public static final int notification_bg_normal = 2130837566;

        public static final int notification_bg_normal_pressed = 2130837567;

        public static final int notification_icon_background = 2130837568;

        public static final int notification_template_icon_bg = 2130837572;

        public static final int notification_template_icon_low_bg = 2130837573;

        public static final int notification_tile_bg = 2130837569;

        public static final int notify_panel_notification_icon_bg = 2130837570;

    }

    public final static class id {

        public static final int action_container = 2131492919;

        public static final int action_divider = 2131492926;

        public static final int action_image = 2131492920;

        public static final int action_text = 2131492921;

        public static final int actions = 2131492934;

        public static final int async = 2131492870;

        public static final int blocking = 2131492871;

        public static final int chronometer = 2131492931;

        public static final int forever = 2131492872;

        public static final int icon = 2131492884;

        public static final int icon_group = 2131492935;

        public static final int info = 2131492932;

        public static final int italic = 2131492873;

        public static final int line1 = 2131492865;

        public static final int line3 = 2131492866;

        public static final int none = 2131492877;

        public static final int normal = 2131492874;

        public static final int notification_background = 2131492933;

        public static final int notification_main_column = 2131492928;

        public static final int notification_main_column_container = 2131492927;

        public static final int right_icon = 2131492936;

        public static final int right_side = 2131492929;

        public static final int text = 2131492867;

        public static final int text2 = 2131492868;

        public static final int time = 2131492930;

        public static final int title = 2131492869;

    }

    public final static class integer {

        public static final int cancel_button_image_alpha = 2131558400;

        public static final int status_bar_notification_info_maxnum = 2131558402;

    }

    public final static class layout {

        public static final int notification_action = 2130968590;

        public static final int notification_action_tombstone = 2130968591;

        public static final int notification_template_custom_big = 2130968598;

        public static final int notification_template_icon_group = 2130968599;

        public static final int notification_template_part_chronometer = 2130968603;

        public static final int notification_template_part_time = 2130968604;

    }

    public final static class string {

        public static final int app_name = 2131165216;

        public static final int status_bar_notification_info_overflow = 2131165209;

    }

    public final static class style {

        public static final int Presage_AdScreen = 2131427338;

        public static final int Presage_AdScreen_Translucent = 2131427339;

        public static final int TextAppearance_Compat_Notification = 2131427328;

        public static final int TextAppearance_Compat_Notification_Info = 2131427329;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131427340;

        public static final int TextAppearance_Compat_Notification_Time = 2131427332;

        public static final int TextAppearance_Compat_Notification_Title = 2131427334;

        public static final int Widget_Compat_NotificationActionContainer = 2131427336;

        public static final int Widget_Compat_NotificationActionText = 2131427337;

    }

    public final static class styleable {

        public static final int[] FontFamily = new int[] {
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009,
            0x7f01000a
        };

        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 3;

        public static final int FontFamily_fontProviderFetchStrategy = 4;

        public static final int FontFamily_fontProviderFetchTimeout = 5;

        public static final int FontFamily_fontProviderPackage = 1;

        public static final int FontFamily_fontProviderQuery = 2;

        public static final int[] FontFamilyFont = new int[] {
            0x7f01000b,
            0x7f01000c,
            0x7f01000d
        };

        public static final int FontFamilyFont_font = 1;

        public static final int FontFamilyFont_fontStyle = 0;

        public static final int FontFamilyFont_fontWeight = 2;

    }

}
