package com.bribetra.sdk.consent.external;

import com.bribetra.sdk.consent.ConsentListener;
import com.bribetra.sdk.consent.ConsentProvider;
import com.bribetra.sdk.error.runtime.SdkRuntimeException;
import com.bribetra.sdk.model.keyvalue.ConsentStatus;
import com.bribetra.sdk.util.ObjectUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Consent set from outside the SDK through accept, decline and setValue. Status changes are
 * reported to the listener when one is set.
 */
public final class ExternalConsentProvider implements ConsentProvider {

    /**
     * An id is in at most one of the two sets, because accept and decline move it from one to the
     * other.
     */
    private Set<String> acceptedSet = new HashSet<String>();

    private Set<String> declinedSet = new HashSet<String>();

    private String value;

    public ConsentListener listener = null;

    /**
     * Le nom du provider
     *
     * @return le nom du provider
     */
    @Override
    public final String getName() {
        return "External";
    }

    /**
     * Enregistre un écouteur d'événements à ce provider
     *
     * @param listener l'écouteur d'événements
     */
    @Override
    public final void setListener(ConsentListener listener) {
        this.listener = listener;
    }

    /**
     * Initialise ce provider
     */
    @Override
    public final void init() throws SdkRuntimeException {
        // vide
    }

    /**
     * Permet de vérifier si un consentement existe pour le tiers donné.
     *
     * @param thirdPartyId l'identifiant du tiers mis en consentement
     * @return le statut du consentement.
     */
    @Override
    public final ConsentStatus getStatus(String thirdPartyId) {
        ConsentStatus result;

        synchronized (this) {
            // Declined is checked first, so a refusal wins should an id ever sit in both sets. Ids
            // in neither set are UNKNOWN.
            if (this.declinedSet.contains(thirdPartyId)) {
                result = ConsentStatus.DECLINED;
            } else if (this.acceptedSet.contains(thirdPartyId)) {
                result = ConsentStatus.ACCEPTED;
            } else {
                result = ConsentStatus.UNKNOWN;
            }
        }

        return result;
    }

    /**
     * Doit valoir true si ce provider est initialisé et prêt à être utilisé, false sinon.
     *
     * @return true si ce provider est initialisé, false sinon.
     */
    @Override
    public final boolean isReady() {
        // cete implémentation n'a pas besoin d'être initialisée pour être prête.
        return true;
    }

    /**
     * Permet d'obtenir le contenu de la chaine de consentement
     *
     * @return la valeur de la chaine de consentement
     */
    @Override
    public final String getValue() {
        return this.value;
    }

    /**
     * Permet de définir la valeur de la chaine de consentement.
     *
     * @param value la nouvelle valeur de la chaine de consentement
     */
    public final void setValue(String value) {
        if (!ObjectUtils.equals(this.value, value)) {
            this.value = value;
            if (this.listener != null) {
                this.listener.onConsentChanged(this);
            }
        }
    }

    /**
     * Permet de définir un statut positif de consentement
     *
     * @param thirdPartyId l'identifiant du tiers pour lequel on recueille le consentement.
     */
    public final void accept(final String thirdPartyId) {
        synchronized (this) {
            // A repeated accept for the same id changes nothing and fires no event. The listener
            // runs on the caller's thread while this object's lock is held.
            if (!this.acceptedSet.contains(thirdPartyId)) {
                this.declinedSet.remove(thirdPartyId);
                this.acceptedSet.add(thirdPartyId);
                if (this.listener != null) {
                    this.listener.onConsentChanged(this);
                }
            }
        }
    }

    /**
     * Permet de définir un statut négatif (refus) de consentement
     *
     * @param thirdPartyId L'identifiant du tiers pour lequel on recueille le consentement.
     */
    public final void decline(final String thirdPartyId) {
        synchronized (this) {
            // Mirrors accept: a repeated decline changes nothing and notifies nobody.
            if (!this.declinedSet.contains(thirdPartyId)) {
                this.acceptedSet.remove(thirdPartyId);
                this.declinedSet.add(thirdPartyId);
                if (this.listener != null) {
                    this.listener.onConsentChanged(this);
                }
            }
        }
    }
}
