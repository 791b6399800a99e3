/*
 * Six banner anchors, each stored as Gravity flags for a FrameLayout child. parse accepts exact
 * constant names only and throws for anything else.
 */
package com.bribetra.sdk.model.banner.config;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.error.banner.state.UnrecognizedBannerPositionError;

public enum BannerPosition {
    TOP_LEFT(Gravity.TOP | Gravity.LEFT),
    TOP(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    TOP_RIGHT(Gravity.TOP | Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.LEFT),
    BOTTOM(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.RIGHT);

    public final int gravity;

    BannerPosition(int gravity) {
        this.gravity = gravity;
    }

    public static BannerPosition parse(String name) {
        for (BannerPosition position : values()) {
            if (position.name().equals(name)) {
                return position;
            }
        }
        throw new UnrecognizedBannerPositionError(name);
    }

    /**
     * Auto-width banners are centred: only the edge is kept.
     */
    public BannerPosition toAutoPosition() {
        // Masks off the horizontal bits: TOP_RIGHT keeps TOP in its vertical bits and gives TOP,
        // while any BOTTOM_* position gives BOTTOM.
        return (this.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP ? TOP : BOTTOM;
    }

    /**
     * A size of 0 or less wraps the content.
     */
    public FrameLayout.LayoutParams createLayoutParams(int width, int height) {
        // Example: createLayoutParams(0, 50) gives WRAP_CONTENT by 50 with this gravity. Negative
        // sizes, MATCH_PARENT among them, are turned into WRAP_CONTENT as well.
        return new FrameLayout.LayoutParams(
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT,
                this.gravity);
    }
}
