/*
 * Turns each interstitial SDK callback into a kept Cordova OK result prefixed "AIC-Interstitial-".
 * One JavaScript callback therefore receives every event sent on the same context.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.BribeTraInterstitialEventListener;

import org.apache.cordova.CallbackContext;

public final class InterstitialEventListener extends CallbackEmitter<BribeTraInterstitialEventListener> implements BribeTraInterstitialEventListener {
    public InterstitialEventListener(CallbackContext cc) {
        super(cc);
    }

    @Override
    public final String getPrefix() {
        return "AIC-Interstitial-";
    }

    @Override
    public final void onAdCached() {
        emitSimpleEvent("onAdCached");
    }

    @Override
    public final void onAdClicked() {
        emitSimpleEvent("onAdClicked");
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
        // Only onError carries a payload, which is appended after a colon, as in
        // "AIC-Interstitial-onError:" followed by the message. A null message sends just the event
        // name.
        emitEvent("onError", error);
    }
}
