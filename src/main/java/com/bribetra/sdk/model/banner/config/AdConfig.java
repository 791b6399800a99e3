/*
 * Maps each banner constant to a size label and a width. parse matches the exact constant name,
 * such as "BANNER_320x50", not the label "320x50".
 */
package com.bribetra.sdk.model.banner.config;

import android.view.ViewGroup;

import com.bribetra.sdk.error.banner.state.UnrecognizedBannerSizeError;

/**
 * Banner sizes, parsed from their names. An auto banner takes the whole width.
 */
public enum AdConfig {
    /**
     * The width is the MATCH_PARENT flag, a negative constant, not a size.
     */
    BANNER_AUTO("auto", ViewGroup.LayoutParams.MATCH_PARENT),
    BANNER_320x50("320x50", 320),
    BANNER_300x250("300x250", 300),
    BANNER_728x90("728x90", 728);

    public final String size;
    public final int width;

    AdConfig(String size, int width) {
        this.size = size;
        this.width = width;
    }

    public static AdConfig parse(String name) {
        for (AdConfig config : values()) {
            if (config.name().equals(name)) {
                return config;
            }
        }
        // Unknown or null names throw, unlike Gender.fromString, which returns null.
        throw new UnrecognizedBannerSizeError(name);
    }
}
