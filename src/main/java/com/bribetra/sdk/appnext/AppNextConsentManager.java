/*
 * Forwards the mediation layer's consent decisions to the network SDK as a "consent" parameter.
 * Consent is reported as not required, and raw consent data strings are ignored.
 */
package com.bribetra.sdk.appnext;

import android.content.Context;

import com.bribetra.sdk.internal.consent.ConsentStatus;
import com.bribetra.sdk.mediation.consent.MediationConsentHandler;
import com.appnext.base.Appnext;

public final class AppNextConsentManager implements MediationConsentHandler {

    @Override
    public final boolean isConsentRequired() {
        return false;
    }

    @Override
    public final void onConsentChanged(Context context, ConsentStatus consentStatus) {
        // Only ACCEPTED and DECLINED change the SDK parameter; any other status leaves the
        // previously set value in place.
        if (consentStatus == ConsentStatus.ACCEPTED) {
            Appnext.setParam("consent", "true");
        } else if (consentStatus == ConsentStatus.DECLINED) {
            Appnext.setParam("consent", "false");
        }
    }

    @Override
    public final void onConsentDataChanged(Context context, String consentData) {
    }

    @Override
    public final String getNetworkId() {
        return "appnext-ltd";
    }

}
