/*
 * Bundles three SDK listeners that all emit through one callback context with the
 * "AIC-UserConsent-" prefix. The ask and edit flows use the same listener interface, so separate
 * instances give their events distinct names.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.BribeTraConsentEventListener;
import com.bribetra.sdk.BribeTraUserConsentEventListener;

import org.apache.cordova.CallbackContext;

public final class UserConsentEventRelay extends CallbackEmitter<UserConsentEventRelay> {
    BribeTraConsentEventListener askListener = new BribeTraConsentEventListener() {
        @Override
        public final void onComplete(BribeTra.UserConsent.Answer answer) {
            // The answer is sent via its toString, as "AIC-UserConsent-onAskComplete:" followed by
            // that text.
            emitEvent("onAskComplete", answer.toString());
        }

        @Override
        public final void onError(String reason) {
            emitEvent("onAskError", reason);
        }
    };
    BribeTraConsentEventListener editListener = new BribeTraConsentEventListener() {
        @Override
        public final void onComplete(BribeTra.UserConsent.Answer answer) {
            emitEvent("onEditComplete", answer.toString());
        }

        @Override
        public final void onError(String reason) {
            emitEvent("onEditError", reason);
        }
    };
    /**
     * Reports the overall accepted or declined state. Only its error event carries a message.
     */
    BribeTraUserConsentEventListener userConsentListener = new BribeTraUserConsentEventListener() {
        @Override
        public final void onAccepted() {
            emitSimpleEvent("onAccepted");
        }

        @Override
        public final void onDeclined() {
            emitSimpleEvent("onDeclined");
        }

        @Override
        public final void onError(String message) {
            // This listener uses the plain "onError" name, distinct from onAskError and
            // onEditError.
            emitEvent("onError", message);
        }
    };

    public UserConsentEventRelay(CallbackContext cc) {
        super(cc);
    }

    @Override
    public final String getPrefix() {
        return "AIC-UserConsent-";
    }
}
