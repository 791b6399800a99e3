/*
 * Translates the library's ad events into the mediation LoadCallback. A preload-ready event sets a
 * flag and signals ready, a failure event becomes an IntegrationError, and an ad-loaded event is
 * consumed with no action. The owning adapter sets callback and reads preloadReady directly, and
 * the return value of handleEvent tells it whether the event still needs handling.
 */
package com.bribetra.sdk.aerserv;

import com.bribetra.sdk.mediation.IntegrationError;
import com.bribetra.sdk.mediation.LoadCallback;
import com.bribetra.sdk.mediation.MediationListener;
import com.aerserv.sdk.AerServEvent;

import java.util.List;

public final class AerServEventHandler {

    private MediationListener mediationListener = null;

    public AerServEventHandler(final MediationListener mediationListener) {
        this.mediationListener = mediationListener;
    }

    LoadCallback callback = null;

    /**
     * Set to true by onPreloadReady and never reset in this class.
     */
    boolean preloadReady = false;

    private void onPreloadReady() {
        this.preloadReady = true;

        if (this.callback != null) {
            this.callback.onReady();
        }
    }

    private void onAdFailed(final List<Object> args) {
        String message = null;

        // The failure message is taken only when the first argument is a String; otherwise message
        // stays null and the reason stays UNKNOWN.
        if (args.size() > 0 && args.get(0) instanceof String) {
            message = (String) args.get(0);
        }

        IntegrationError.Reason reason = IntegrationError.Reason.UNKNOWN;

        // Only this exact message maps to NO_MORE_INVENTORY; any other text, or null, is reported
        // as UNKNOWN.
        if ("No ad available for this request.".equals(message)) {
            reason = IntegrationError.Reason.NO_MORE_INVENTORY;
        }

        IntegrationError error = new IntegrationError(this.mediationListener, reason, message);
        this.notifyCallback(error);
    }

    public final void notifyCallback(IntegrationError error) {
        if (this.callback != null) {
            this.callback.onError(error);
        }
    }

    public final boolean handleEvent(final AerServEvent event, final List<Object> args) {
        boolean ok = true;

        switch (event) {
            case PRELOAD_READY: {
                this.onPreloadReady();
                break;
            }
            case AD_LOADED: {
                break;
            }
            case AD_FAILED: {
                this.onAdFailed(args);
                break;
            }

            default: {
                ok = false;
                break;
            }
        }

        return ok;
    }
}
