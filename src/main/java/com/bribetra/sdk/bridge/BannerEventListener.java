/*
 * Relays banner listener callbacks to JavaScript as kept Cordova results.
 * CallbackEmitter.emitEvent forms each message from the prefix plus the event name.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.banner2.BannerAd.BannerListener;

import org.apache.cordova.CallbackContext;

public final class BannerEventListener extends CallbackEmitter<BannerListener> implements BannerListener {
    public BannerEventListener(CallbackContext cc) {
        super(cc);
    }

    @Override
    public final String getPrefix() {
        return "AIC-Banner-";
    }

    @Override
    public final void onError(String error) {
        // An error "timeout" is sent as "AIC-Banner-onError:timeout". Simple events carry no colon
        // part.
        emitEvent("onError", error);
    }

    @Override
    public final void onAdLoaded() {
        emitSimpleEvent("onAdLoaded");
    }

    @Override
    public final void onAdShown() {
        emitSimpleEvent("onAdShown");
    }

    @Override
    public final void onAdClicked() {
        emitSimpleEvent("onAdClicked");
    }

}
