// Stand-in for the ad service behind BribeTra.Rewarded. There is no ad service here: fetch readies
// one ad and reports onAdFetched; show of it reports onAdShown, onAdCompleted and onAdHidden. Each
// answer is posted to the main thread. show with no ad fetched reports SHOW_CALLED_TOO_EARLY.
package com.bribetra.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bribetra.sdk.error.rewarded.RewardedShowTooEarlyError;

final class RewardedAds {

    static volatile BribeTraRewardedEventListener listener = null;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static volatile boolean ready = false;

    private RewardedAds() {
    }

    static void fetch(Activity activity) {
        RewardedAds.handler.post(() -> {
            RewardedAds.ready = true;
            if (RewardedAds.listener != null) {
                RewardedAds.listener.onAdFetched();
            }
        });
    }

    static boolean isReady(Activity activity) {
        return RewardedAds.ready;
    }

    static void show(Activity activity) {
        if (!RewardedAds.ready) {
            RewardedShowTooEarlyError error = new RewardedShowTooEarlyError();
            error.log();
            if (RewardedAds.listener != null) {
                RewardedAds.listener.onError(error.errorCode);
            }
            return;
        }
        RewardedAds.ready = false;
        RewardedAds.handler.post(() -> {
            if (RewardedAds.listener != null) {
                RewardedAds.listener.onAdShown();
                RewardedAds.listener.onAdCompleted();
                RewardedAds.listener.onAdHidden();
            }
        });
    }
}
