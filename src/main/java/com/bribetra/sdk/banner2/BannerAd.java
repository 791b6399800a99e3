/*
 * Contract for a banner ad: set a listener, show it, toggle visibility, size it, ask whether it is
 * displayed in a given activity, and destroy it.
 */
package com.bribetra.sdk.banner2;

import android.app.Activity;

import com.bribetra.sdk.model.banner.config.AdConfig;
import com.bribetra.sdk.model.banner.config.BannerPosition;

public interface BannerAd {

    interface BannerListener {
        void onError(String message);

        void onAdLoaded();

        void onAdShown();

        void onAdClicked();
    }

    void setListener(BannerListener listener);

    void show();

    void setVisible(boolean visible);

    int getWidth();

    int getHeight();

    /**
     * Content banners use these values as layout size; popup banners store them as offsets.
     */
    void setSize(int width, int height);

    AdConfig getAdConfig();

    Activity getActivity();

    boolean isShownIn(Activity activity);

    BannerPosition getPosition();

    void destroy();

}
