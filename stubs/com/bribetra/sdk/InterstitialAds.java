// Stand-in for the ad service behind BribeTra.Interstitial. There is no ad service here: no ad is
// ever cached, and show before init reports INIT_NOT_CALLED.
package com.bribetra.sdk;

import android.app.Activity;

import com.bribetra.sdk.error.interstitial.InitNotCalledError;

final class InterstitialAds {

    static volatile BribeTraInterstitialEventListener listener = null;
    private static volatile boolean initialized = false;

    private InterstitialAds() {
    }

    static void init(Activity activity) {
        InterstitialAds.initialized = true;
    }

    static boolean isReady(Activity activity) {
        return false;
    }

    static void show(Activity activity) {
        if (!InterstitialAds.initialized) {
            InitNotCalledError error = new InitNotCalledError();
            error.log();
            if (InterstitialAds.listener != null) {
                InterstitialAds.listener.onError(error.errorCode);
            }
        }
    }
}
