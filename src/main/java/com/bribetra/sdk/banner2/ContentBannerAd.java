/*
 * Shows the banner by adding its view to the activity's content, using whatever layout params
 * setSize last set, and records that show ran so isShownIn can answer.
 */
package com.bribetra.sdk.banner2;

import android.app.Activity;

import com.bribetra.sdk.model.banner.config.AdConfig;
import com.bribetra.sdk.model.banner.config.BannerPosition;

public final class ContentBannerAd extends AbstractBannerAd {

    boolean shown = false;

    public ContentBannerAd(Activity activity, AdConfig adConfig, BannerPosition position) {
        super(activity, adConfig, position);
    }

    @Override
    public final void setSize(int w, int h) {
        // Zero or negative sizes become 0; for example, setSize(-5, 50) builds params for 0 by 50.
        if (w <= 0) w = 0;
        if (h <= 0) h = 0;

        this.bannerView.setLayoutParams(
                this.position.createLayoutParams(w, h)
        );
    }

    @Override
    public final boolean isShownIn(Activity activity) {
        // The activity is matched by identity, and destroy clears the flag.
        return activity == this.activity && this.shown;
    }

    @Override
    public final void destroy() {
        super.destroy();
        this.shown = false;
    }

    @Override
    public final void show() {
        this.shown = true;
        this.activity.addContentView(
                this.getBannerView(),
                this.getBannerView().getLayoutParams()
        );
    }

}
