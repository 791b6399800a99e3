/*
 * Dispatches "rewarded_"-prefixed actions to BribeTra.Rewarded with the current activity and hooks
 * up the rewarded event relay. Like the other handlers, it returns false only for actions it does
 * not know.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.BribeTra;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public final class RewardedActionHandler extends CordovaActionHandler {
    public RewardedActionHandler(CordovaPlugin plugin) {
        super(plugin);
    }

    @Override
    public final String getPrefix() {
        return "rewarded_";
    }

    @Override
    public final void registerListeners(CallbackContext cc) {
        // The relay itself is not the SDK listener; its package-private listener field is. That
        // inner object emits through the relay's callback context and prefix.
        BribeTra.Rewarded.setEventListener(new RewardedEventRelay(cc).listener);
    }

    @Override
    public final boolean execute(String action, JSONArray args, CallbackContext cc) throws JSONException {
        if ("rewarded_fetch".equals(action)) {
            BribeTra.Rewarded.fetch(getActivity());
        } else if ("rewarded_isReady".equals(action)) {
            sendEvent("rewarded_isReady", String.valueOf(BribeTra.Rewarded.isReady(getActivity())), cc);
        } else if ("rewarded_show".equals(action)) {
            BribeTra.Rewarded.show(getActivity());
        } else {
            return false;
        }
        return true;
    }
}
