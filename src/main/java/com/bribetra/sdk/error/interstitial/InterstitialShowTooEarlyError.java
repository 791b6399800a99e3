/*
 * Usage error SHOW_CALLED_TOO_EARLY for an interstitial show called again too soon.
 */
package com.bribetra.sdk.error.interstitial;

import com.bribetra.sdk.error.usage.BribeTraError;

public final class InterstitialShowTooEarlyError extends BribeTraError {

    public InterstitialShowTooEarlyError() {
        super("SHOW_CALLED_TOO_EARLY", "Wait before calling BribeTra.Interstitial.show() again.");
    }

}
