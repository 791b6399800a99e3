/*
 * Shows the banner in a PopupWindow anchored to the activity's decor view at the position's
 * gravity. Here setSize sizes nothing; it stores x and y offsets that are read once, when show
 * first creates the popup. The size getters, setVisible and isShownIn treat a null popup as not
 * shown, so before show and after destroy they return 0, do nothing or return false. Later show
 * calls only reapply the system UI flags.
 */
package com.bribetra.sdk.banner2;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.bribetra.sdk.model.banner.config.AdConfig;
import com.bribetra.sdk.model.banner.config.BannerPosition;
import com.bribetra.sdk.util.ViewUtil;

public final class PopupBannerAd extends AbstractBannerAd {

    private PopupWindow popupWindow = null;
    private int offsetX;
    private int offsetY;

    public PopupBannerAd(Activity activity, AdConfig adConfig, BannerPosition position) {
        super(activity, adConfig, position);
    }

    private View getDecorView() {
        return this.activity.getWindow().getDecorView();
    }

    @Override
    public final int getWidth() {
        if (this.popupWindow == null) return 0;
        else return super.getWidth();
    }

    @Override
    public final void setSize(int w, int h) {
        // The offsets are only stored, so a popup that is already open keeps its place.
        this.offsetX = w;
        this.offsetY = h;
    }

    @Override
    public final void setVisible(boolean visible) {
        if (this.popupWindow != null) {
            super.setVisible(visible);
        }
    }

    @Override
    public final boolean isShownIn(Activity activity) {
        return this.activity == activity && this.popupWindow != null;
    }

    @Override
    public final int getHeight() {
        if (this.popupWindow == null) return 0;
        else return super.getHeight();
    }

    @Override
    public final void destroy() {
        // Dismissing and clearing the popup after the view is released makes isShownIn return
        // false and the getters return 0.
        super.destroy();

        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }
    }

    @Override
    public final void show() {
        // After destroy the view is null, so show does nothing.
        if (this.getBannerView() != null) {
            /* apply the activity's system UI flags to the banner */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                this.getBannerView().setSystemUiVisibility(ViewUtil.getSystemUiVisibility(this.activity));
            }

            if (this.popupWindow == null) {
                // The width comes from the config, and the height wraps the banner.
                this.popupWindow = new PopupWindow(
                        this.getBannerView(),
                        this.adConfig.width,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );

                this.popupWindow.showAtLocation(
                        this.getDecorView(),
                        this.getPosition().gravity,
                        this.convertOffsetX(offsetX),
                        this.convertOffsetY(offsetY)
                );
            }

        }
    }

    private int convertOffsetX(int offsetX) {
        // Non-positive offsets become 0, and TOP and BOTTOM ignore the horizontal offset; for
        // example, offsetX 20 yields 20 for TOP_LEFT but 0 for TOP.
        if (offsetX <= 0) return 0;

        if (this.position == BannerPosition.BOTTOM || this.position == BannerPosition.TOP) {
            return 0;
        }

        return offsetX;
    }

    private int convertOffsetY(int offsetY) {
        // A positive offset is added to the gap between the decor view and the visible display
        // frame on the banner's edge; zero or less returns 0 with no gap added. With a visible
        // frame top of 60 and offsetY 10, top positions get 70. With decor height 1920, visible
        // bottom 1800 and offsetY 10, bottom positions get 130. Other positions get just 10.
        if (offsetY <= 0) return 0;

        int ret = 0;

        Rect visibleFrame = new Rect();
        this.getDecorView().getWindowVisibleDisplayFrame(
                visibleFrame
        );

        switch (this.position) {
            case TOP_LEFT:
            case TOP:
            case TOP_RIGHT:
                ret = visibleFrame.top;
                break;
            case BOTTOM_LEFT:
            case BOTTOM:
            case BOTTOM_RIGHT:
                ret = this.getDecorView().getHeight()
                        - visibleFrame.bottom;
                break;
            default:
                break;
        }

        ret += offsetY;

        return ret;
    }

}
