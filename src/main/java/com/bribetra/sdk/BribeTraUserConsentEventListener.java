/*
 * Result of the consent flow: accepted, declined, or an error message.
 */
package com.bribetra.sdk;

public interface BribeTraUserConsentEventListener {
    void onAccepted();

    void onDeclined();

    void onError(String message);
}
