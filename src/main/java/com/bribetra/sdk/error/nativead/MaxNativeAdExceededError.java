/*
 * Usage error MAX_NB_AD_EXCEEDED for a request to load more native ads at once than the stated
 * limit of ten.
 */
package com.bribetra.sdk.error.nativead;

import com.bribetra.sdk.error.usage.BribeTraError;

public final class MaxNativeAdExceededError extends BribeTraError {

    public MaxNativeAdExceededError() {
        super(
            "MAX_NB_AD_EXCEEDED",
            "You cannot load more than 10 native ads simultaneously. Reduce the value given in nbAdToLoad parameter."
        );
    }

}
