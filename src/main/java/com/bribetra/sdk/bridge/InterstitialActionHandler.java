/*
 * Maps "interstitial_"-prefixed actions onto BribeTra.Interstitial calls using the plugin's
 * current activity. It also registers an InterstitialEventListener for interstitial events.
 * Unrecognised actions return false so another handler can be tried.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.BribeTra;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public final class InterstitialActionHandler extends CordovaActionHandler {
    public InterstitialActionHandler(CordovaPlugin plugin) {
        super(plugin);
    }

    @Override
    public final String getPrefix() {
        return "interstitial_";
    }

    @Override
    public final void registerListeners(CallbackContext cc) {
        // Each call installs a new listener bound to the given callback context.
        BribeTra.Interstitial.setEventListener(new InterstitialEventListener(cc));
    }

    @Override
    public final boolean execute(String action, JSONArray args, CallbackContext cc) throws JSONException {
        if ("interstitial_init".equals(action)) {
            BribeTra.Interstitial.init(getActivity());
        } else if ("interstitial_isReady".equals(action)) {
            // The readiness flag is returned as text, such as "interstitial_isReady-true", rather
            // than as a boolean result.
            sendEvent("interstitial_isReady", String.valueOf(BribeTra.Interstitial.isReady(getActivity())), cc);
        } else if ("interstitial_show".equals(action)) {
            BribeTra.Interstitial.show(getActivity());
        } else {
            return false;
        }
        return true;
    }
}
