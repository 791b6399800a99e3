// Stand-in for the ad service behind BribeTra.Rewarded. There is no ad service here: nothing is
// ever fetched, and fetch and show report nothing.
package com.bribetra.sdk;

import android.app.Activity;

final class RewardedAds {

    static volatile BribeTraRewardedEventListener listener = null;

    private RewardedAds() {
    }

    static void fetch(Activity activity) {
    }

    static boolean isReady(Activity activity) {
        return false;
    }

    static void show(Activity activity) {
    }
}
