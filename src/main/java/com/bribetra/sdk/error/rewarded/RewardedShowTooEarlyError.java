/*
 * Usage error SHOW_CALLED_TOO_EARLY for a rewarded show called again too soon; the interstitial
 * error uses the same code.
 */
package com.bribetra.sdk.error.rewarded;

import com.bribetra.sdk.error.usage.BribeTraError;

public final class RewardedShowTooEarlyError extends BribeTraError {

    public RewardedShowTooEarlyError() {
        super("SHOW_CALLED_TOO_EARLY", "Wait before calling BribeTra.Rewarded.show() again.");
    }

}
