// Stand-in for the ad service behind BribeTra.Interstitial. There is no ad service here: init caches
// one ad and reports onAdCached; show of a ready ad reports onAdShown and onAdHidden, then caches the
// next one. Each answer is posted to the main thread. show before init reports INIT_NOT_CALLED, and
// show while no ad is ready SHOW_CALLED_TOO_EARLY.
package com.bribetra.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.error.interstitial.InitNotCalledError;
import com.bribetra.sdk.error.interstitial.InterstitialShowTooEarlyError;
import com.bribetra.sdk.error.usage.BribeTraError;

final class InterstitialAds {

    static volatile BribeTraInterstitialEventListener listener = null;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized = false;
    private static volatile boolean ready = false;

    private InterstitialAds() {
    }

    static void init(Activity activity) {
        InterstitialAds.initialized = true;
        InterstitialAds.handler.post(() -> {
            InterstitialAds.ready = true;
            if (InterstitialAds.listener != null) {
                InterstitialAds.listener.onAdCached();
            }
        });
    }

    static boolean isReady(Activity activity) {
        return InterstitialAds.ready;
    }

    static void show(Activity activity) {
        if (!InterstitialAds.initialized || !InterstitialAds.ready) {
            BribeTraError error = InterstitialAds.initialized ? new InterstitialShowTooEarlyError() : new InitNotCalledError();
            error.log();
            if (InterstitialAds.listener != null) {
                InterstitialAds.listener.onError(error.errorCode);
            }
            return;
        }
        InterstitialAds.ready = false;
        InterstitialAds.handler.post(() -> {
            if (InterstitialAds.listener != null) {
                InterstitialAds.listener.onAdShown();
                InterstitialAds.listener.onAdHidden();
            }
            InterstitialAds.init(activity);
        });
    }
}
