// Stand-in for the consent service's store of consent collected by the app itself. There is no
// consent service here: every update is dropped.
package com.bribetra.sdk.manager.consent.external;

import com.bribetra.sdk.manager.config.ConfigManager;
import com.bribetra.sdk.manager.consent.ConsentBackendClient;
import com.bribetra.sdk.manager.consent.ConsentKeyValueStore;
import com.bribetra.sdk.manager.consent.ConsentStore;

public final class ExternalUserConsentHandler {

    public ConfigManager configManager = null;

    public ExternalUserConsentHandler(ConsentStore store, ConsentBackendClient backendClient, ConsentKeyValueStore keyValueStore) {
    }

    public void enable() {
    }

    public void setIABConsentString(String consentString) {
    }

    public void setAccepted() {
    }

    public void setDeclined() {
    }

    public void setNonIABVendorAccepted(String vendorId) {
    }

    public void setNonIABVendorDeclined(String vendorId) {
    }
}
