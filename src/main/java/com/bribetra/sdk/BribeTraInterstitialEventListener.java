/*
 * Callbacks for the interstitial lifecycle, from caching to hiding.
 */
package com.bribetra.sdk;

public interface BribeTraInterstitialEventListener {
    void onAdCached();

    void onAdClicked();

    void onAdHidden();

    void onAdShown();

    void onError(String error);
}
