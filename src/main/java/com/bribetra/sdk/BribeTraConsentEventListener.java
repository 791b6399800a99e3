package com.bribetra.sdk;

/**
 * Outcome of a consent ask or edit flow.
 */
public interface BribeTraConsentEventListener {
    void onComplete(BribeTra.UserConsent.Answer answer);

    /**
     * Called instead of onComplete when the flow yields no answer.
     */
    void onError(String reason);
}
