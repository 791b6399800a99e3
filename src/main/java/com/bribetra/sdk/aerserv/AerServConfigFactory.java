/*
 * Turns the adapter settings into a library config. It starts from a base config keyed by the
 * settings' app id, with precache and preload on and the refresh interval set to zero. The
 * optional back-button, back-button timeout and header-bidding values are applied only when
 * present.
 */
package com.bribetra.sdk.aerserv;

import android.content.Context;

import com.bribetra.sdk.model.ad.AdFormat;
import com.aerserv.sdk.AerServConfig;

/**
 * <p>Factory from AerServSettings to AerServSDK's AerServConfig.</p>
 *
 */
public final class AerServConfigFactory {

    private AerServSettings settings;
    private AdFormat adType;

    public AerServConfigFactory(AerServSettings settings, AdFormat adType) {
        this.settings = settings;
        this.adType = adType;
    }

    private AerServConfig createConfig(final Context context) {
        AerServConfig config = new AerServConfig(context, this.settings.appId);

        config.setPrecache(true);
        config.setPreload(true);
        config.setRefreshInterval(0);

        return config;
    }

    public final AerServConfig buildConfig(final Context context) {
        AerServConfig result = this.createConfig(context);

        // Null means the setting was absent, so the library's default is left untouched.
        if (this.settings.backButton != null) {
            result.enableBackButton(this.settings.backButton);
        }

        if (this.settings.backButtonTimeout != null) {
            result.setBackButtonTimeout(this.settings.backButtonTimeout);
        }

        if (this.settings.headerBidding != null) {
            result.setUseHeaderBidding(this.settings.headerBidding);
        }

        return result;
    }
}
