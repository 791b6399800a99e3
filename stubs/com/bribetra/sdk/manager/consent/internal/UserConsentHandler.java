// Stand-in for the consent service's built-in consent flow (a consent manager provider). There is
// none here: ask and edit report NO_CMP_FOUND, nothing counts as accepted and there is no consent
// string.
package com.bribetra.sdk.manager.consent.internal;

import android.app.Activity;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.BribeTraConsentEventListener;
import com.bribetra.sdk.BribeTraUserConsentEventListener;
import com.bribetra.sdk.error.consent.NoConsentManagerFoundError;
import com.bribetra.sdk.manager.consent.ConsentBackendClient;
import com.bribetra.sdk.manager.consent.ConsentKeyValueStore;
import com.bribetra.sdk.manager.consent.ConsentStore;

public final class UserConsentHandler {

    public volatile BribeTraUserConsentEventListener eventListener = null;
    public volatile BribeTraConsentEventListener askEventListener = null;
    public volatile BribeTraConsentEventListener editEventListener = null;

    public UserConsentHandler(ConsentStore store, ConsentBackendClient backendClient, ConsentKeyValueStore keyValueStore) {
    }

    public void ask(Activity activity) {
        noConsentManager(this.askEventListener);
    }

    public void edit(Activity activity) {
        noConsentManager(this.editEventListener);
    }

    private static void noConsentManager(BribeTraConsentEventListener listener) {
        NoConsentManagerFoundError error = new NoConsentManagerFoundError();
        error.log();
        if (listener != null) {
            listener.onError(error.errorCode);
        }
    }

    public boolean isAccepted(BribeTra.UserConsent.Purpose purpose) {
        return false;
    }

    public boolean isAccepted(String vendorId) {
        return false;
    }

    public String getConsentString() {
        return null;
    }
}
