/*
 * Raised when show finds a banner already shown in the activity; its code is
 * BANNER_ALREADY_ON_SCREEN.
 */
package com.bribetra.sdk.error.banner.state;

import com.bribetra.sdk.error.usage.BribeTraError;

public final class BannerAlreadyOnScreenError extends BribeTraError {

    public BannerAlreadyOnScreenError() {
        super("BANNER_ALREADY_ON_SCREEN", "A banner ad is already displayed.");
    }

}
