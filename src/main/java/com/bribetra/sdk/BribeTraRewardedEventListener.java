/*
 * Rewarded ad callbacks; fetch failures come apart from other errors.
 */
package com.bribetra.sdk;

public interface BribeTraRewardedEventListener {
    void onAdClicked();

    void onAdCompleted();

    void onAdFetched();

    void onAdHidden();

    void onAdShown();

    void onError(String error);

    void onFetchError(String error);
}
