/*
 * Usage error INIT_NOT_CALLED for interstitial ads used before they are initialized. Its two
 * message lines say to call init in the first activity's onCreate.
 */
package com.bribetra.sdk.error.interstitial;

import com.bribetra.sdk.error.usage.BribeTraError;

import java.util.Arrays;

public final class InitNotCalledError extends BribeTraError {

    public InitNotCalledError() {
        super(
            "INIT_NOT_CALLED",
            Arrays.asList(
                "Interstitial ads have not been initialized.",
                "Add BribeTra.Interstitial.init(); in your first Activity onCreate()."
            )
        );
    }

}
