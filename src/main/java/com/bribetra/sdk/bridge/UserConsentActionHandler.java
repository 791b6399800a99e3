/*
 * Translates "userconsent_"-prefixed actions into calls on BribeTra.UserConsent and its External
 * section, and registers three listeners from one relay. Queries answer through sendEvent as
 * "action-value" text on the calling context. Commands return nothing to JavaScript beyond the
 * handled flag. The "userconsent_external_" actions each pass the activity, and all but enable
 * also pass one string argument.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.banner.UserConsentController;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public final class UserConsentActionHandler extends CordovaActionHandler {
    public UserConsentActionHandler(CordovaPlugin plugin) {
        super(plugin);
    }

    @Override
    public final String getPrefix() {
        return "userconsent_";
    }

    @Override
    public final void registerListeners(CallbackContext cc) {
        // Using one relay means ask, edit and general consent events all share the same callback
        // context and the "AIC-UserConsent-" prefix.
        UserConsentEventRelay relay = new UserConsentEventRelay(cc);
        BribeTra.UserConsent.setEventListener(relay.userConsentListener);
        BribeTra.UserConsent.setAskEventListener(relay.askListener);
        BribeTra.UserConsent.setEditEventListener(relay.editListener);
    }

    @Override
    public final boolean execute(String action, JSONArray args, CallbackContext cc) throws JSONException {
        if ("userconsent_ask".equals(action)) {
            BribeTra.UserConsent.ask(getActivity());
        } else if ("userconsent_edit".equals(action)) {
            BribeTra.UserConsent.edit(getActivity());
        } else if ("userconsent_getIABConsentString".equals(action)) {
            // String concatenation in sendEvent turns a null consent string into the text "null".
            sendEvent("userconsent_getIABConsentString", BribeTra.UserConsent.getIABConsentString(), cc);
        } else if ("userconsent_isAccepted".equals(action)) {
            // The first argument is passed on as a string. If the argument is missing, getString
            // throws JSONException.
            sendEvent("userconsent_isAccepted", String.valueOf(BribeTra.UserConsent.isAccepted(args.getString(0))), cc);
        } else if ("userconsent_isPurposeAccepted".equals(action)) {
            String purpose = args.getString(0);
            // UserConsentController.parsePurpose converts the purpose name from JavaScript before
            // the query runs.
            sendEvent("userconsent_isPurposeAccepted", String.valueOf(BribeTra.UserConsent.isPurposeAccepted(UserConsentController.parsePurpose(purpose))), cc);
        } else if ("userconsent_external_enable".equals(action)) {
            BribeTra.UserConsent.External.enable(getActivity());
        } else if ("userconsent_external_setIABConsentString".equals(action)) {
            BribeTra.UserConsent.External.setIABConsentString(getActivity(), args.getString(0));
        } else if ("userconsent_external_setNonIABVendorAccepted".equals(action)) {
            BribeTra.UserConsent.External.setNonIABVendorAccepted(getActivity(), args.getString(0));
        } else if ("userconsent_external_setNonIABVendorDeclined".equals(action)) {
            BribeTra.UserConsent.External.setNonIABVendorDeclined(getActivity(), args.getString(0));
        } else if ("userconsent_setAccepted".equals(action)) {
            // setAccepted and setDeclined take no arguments beyond the activity.
            BribeTra.UserConsent.setAccepted(getActivity());
        } else if ("userconsent_setDeclined".equals(action)) {
            BribeTra.UserConsent.setDeclined(getActivity());
        } else {
            return false;
        }
        return true;
    }
}
