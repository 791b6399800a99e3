/*
 * Routes actions coming from the Cordova JavaScript side to the SDK. Each action name is matched
 * by prefix against a fixed list of handlers, and the first match executes it. A few actions that
 * no handler claims are handled inline: logging, a short toast, and setting the app key. Whenever
 * an action is accepted, an OK result with keep-callback set is sent, and then every handler
 * registers its listeners on that same callback context.
 */
package com.bribetra.sdk;

import android.widget.Toast;

import com.bribetra.sdk.bridge.BannerActionHandler;
import com.bribetra.sdk.bridge.CordovaActionHandler;
import com.bribetra.sdk.bridge.InterstitialActionHandler;
import com.bribetra.sdk.bridge.RewardedActionHandler;
import com.bribetra.sdk.bridge.UserConsentActionHandler;
import com.bribetra.sdk.bridge.UserInfoActionHandler;
import com.bribetra.sdk.util.Logger;

import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * <p>Cette classe fait le lien entre Cordova et le SDK BribeTra.</p>
 *
 */
public class BribeTraBridge extends CordovaPlugin {

    /**
     * Order matters, because execute stops at the first handler whose prefix the action starts
     * with.
     */
    private List<CordovaActionHandler> handlers = Arrays.asList(
            new InterstitialActionHandler(this),
            new BannerActionHandler(this),
            new RewardedActionHandler(this),
            new UserConsentActionHandler(this),
            new UserInfoActionHandler(this)
    );

    /**
     * Runs after every accepted action, so handlers register listeners again against the latest
     * callback context.
     */
    private void dispatchCallback(CallbackContext callbackContext) {
        for (CordovaActionHandler handler : this.handlers) {
            handler.registerListeners(callbackContext);
        }
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        boolean dispatched = false;
        boolean keepCallback = false;

        if(action == null) {
            return false;
        }

        for (CordovaActionHandler handler : this.handlers) {
            if (action.startsWith(handler.getPrefix())) {
                keepCallback = handler.execute(action, args, callbackContext);
                dispatched = true;
                break;
            }
        }

        if(!dispatched) {
            if ("logNative".equals(action)) {
                Logger.log(args.getString(0));
                keepCallback = true;
            } else if ("toastNative".equals(action)) {
                Toast.makeText(this.cordova.getActivity(), args.getString(0), Toast.LENGTH_SHORT).show();
                keepCallback = true;
            } else if ("setAppKey".equals(action)) {
                BribeTra.setAppKey(args.getString(0));
                keepCallback = true;
            }
        }

        // The OK result is sent before listeners are registered, and keep-callback leaves the
        // context open for later events.
        if (keepCallback) {
            PluginResult result = new PluginResult(PluginResult.Status.OK);
            result.setKeepCallback(true);
            callbackContext.sendPluginResult(result);
            dispatchCallback(callbackContext);
        }

        // False for unknown actions, or when a handler declines, so Cordova treats the call as not
        // handled.
        return keepCallback;
    }
}
