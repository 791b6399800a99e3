package com.bribetra.sdk.consent.standard;

import com.bribetra.sdk.consent.ConsentListener;
import com.bribetra.sdk.consent.ConsentProvider;
import com.bribetra.sdk.error.runtime.SdkRuntimeException;
import com.bribetra.sdk.manager.ConsentManager;
import com.bribetra.sdk.model.consent.ConsentData;
import com.bribetra.sdk.model.keyvalue.ConsentStatus;

/**
 * Reads consent from the shared ConsentManager. The third party id is ignored, so every third
 * party gets the same status.
 */
public final class DefaultConsentProvider implements ConsentProvider {

    /**
     * Stays null until init. getStatus and getValue dereference it, so they must not be called
     * while isReady is false.
     */
    private ConsentManager manager = null;

    /**
     * Permet de vérifier si un consentement existe pour le tiers donné.
     *
     * @param thirdPartyId l'identifiant du tiers mis en consentement
     * @return le statut du consentement.
     */
    @Override
    public final ConsentStatus getStatus(String thirdPartyId) {
        // UNKNOWN is returned when the manager holds no consent data.
        ConsentStatus result = ConsentStatus.UNKNOWN;
        ConsentData data = this.manager.getConsent(true, true);
        if (data != null) result = data.status;
        return result;
    }

    /**
     * Le nom du provider
     *
     * @return le nom du provider
     */
    @Override
    public final String getName() {
        return "Default";
    }

    /**
     * Enregistre un écouteur d'événements à ce provider
     *
     * @param listener l'écouteur d'événements
     */
    @Override
    public final void setListener(ConsentListener listener) {
        // vide
    }

    /**
     * Initialise ce provider
     */
    @Override
    public final void init() throws SdkRuntimeException {
        this.manager = ConsentManager.getInstance();
    }

    /**
     * Doit valoir true si ce provider est initialisé et prêt à être utilisé, false sinon.
     *
     * @return true si ce provider est initialisé, false sinon.
     */
    @Override
    public final boolean isReady() {
        return this.manager != null;
    }

    /**
     * Permet d'obtenir le contenu de la chaine de consentement
     *
     * @return la valeur de la chaine de consentement
     */
    @Override
    public final String getValue() {
        // Null when no consent data is stored.
        String result = null;
        ConsentData data = this.manager.getConsent(true, true);
        if (data != null) result = data.value;
        return result;
    }
}
