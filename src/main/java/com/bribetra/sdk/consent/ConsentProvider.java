package com.bribetra.sdk.consent;

import com.bribetra.sdk.error.runtime.SdkRuntimeException;
import com.bribetra.sdk.model.keyvalue.ConsentStatus;

/**
 * A source of consent, with a status per third party and one consent string. Callers should check
 * isReady before getStatus or getValue, since an implementation may need init first.
 */
public interface ConsentProvider {

    /**
     * Le nom du provider
     *
     * @return le nom du provider
     */
    public String getName();

    /**
     * Enregistre un écouteur d'événements à ce provider
     *
     * @param listener l'écouteur d'événements
     */
    public void setListener(ConsentListener listener);

    /**
     * Initialise ce provider
     */
    public void init() throws SdkRuntimeException;

    /**
     * Permet de vérifier si un consentement existe pour le tiers donné.
     *
     * @param thirdPartyId l'identifiant du tiers mis en consentement
     * @return le statut du consentement.
     */
    public ConsentStatus getStatus(final String thirdPartyId);

    /**
     * Doit valoir true si ce provider est initialisé et prêt à être utilisé, false sinon.
     *
     * @return true si ce provider est initialisé, false sinon.
     */
    public boolean isReady();

    /**
     * Permet d'obtenir le contenu de la chaine de consentement
     *
     * @return la valeur de la chaine de consentement
     */
    public String getValue();
}
