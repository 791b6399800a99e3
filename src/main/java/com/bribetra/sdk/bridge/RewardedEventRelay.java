/*
 * Holds an anonymous rewarded listener that forwards every SDK callback through the enclosing
 * CallbackEmitter, using the "AIC-Rewarded-" prefix. The handler reads the listener field and
 * registers it with the SDK.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.BribeTraRewardedEventListener;

import org.apache.cordova.CallbackContext;

public final class RewardedEventRelay extends CallbackEmitter<BribeTraRewardedEventListener> {
    /**
     * Field initializers run after super(cc), so the callback context is already set before this
     * listener can emit anything.
     */
    BribeTraRewardedEventListener listener = new BribeTraRewardedEventListener() {
        @Override
        public final void onAdClicked() {
            emitSimpleEvent("onAdClicked");
        }

        @Override
        public final void onAdCompleted() {
            emitSimpleEvent("onAdCompleted");
        }

        @Override
        public final void onAdFetched() {
            emitSimpleEvent("onAdFetched");
        }

        @Override
        public final void onAdHidden() {
            emitSimpleEvent("onAdHidden");
        }

        @Override
        public final void onAdShown() {
            emitSimpleEvent("onAdShown");
        }

        @Override
        public final void onError(String error) {
            emitEvent("onError", error);
        }

        @Override
        public final void onFetchError(String error) {
            // Fetch failures and other errors are kept apart by event name, "onFetchError" versus
            // "onError", each with its message after a colon.
            emitEvent("onFetchError", error);
        }
    };

    public RewardedEventRelay(CallbackContext cc) {
        super(cc);
    }

    @Override
    public final String getPrefix() {
        return "AIC-Rewarded-";
    }
}
