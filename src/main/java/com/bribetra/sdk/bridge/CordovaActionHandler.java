package com.bribetra.sdk.bridge;

import android.app.Activity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Base class for the handlers of prefixed Cordova actions.
 */
public abstract class CordovaActionHandler {
    private CordovaPlugin plugin;

    public CordovaActionHandler(CordovaPlugin plugin) {
        this.plugin = plugin;
    }

    /**
     * Extensions must return their own prefix
     *
     * @return the prefix, for example "banner_"
     */
    public abstract String getPrefix();

    /**
     * Registers the event listeners that relay events to the given callback context.
     *
     * @param cc the parameter coming from Cordova
     */
    public abstract void registerListeners(CallbackContext cc);

    /**
     * Executes the given action.
     *
     * @param action the full command, for example "banner_show"
     * @param args   the arguments passed from cordova
     * @param cc     the callback context
     * @return false if no result could be generated (the extension didn't execute the action), true otherwise
     * @throws JSONException if an argument cannot be read
     */
    public abstract boolean execute(String action, JSONArray args, CallbackContext cc) throws JSONException;

    /**
     * Looked up through the plugin's Cordova interface on every call rather than stored, so
     * handlers get whichever activity it reports at that moment.
     */
    protected final Activity getActivity() {
        return this.plugin.cordova.getActivity();
    }

    /**
     * Sends name + "-" + arg as a kept OK result to the given callback context.
     */
    protected static void sendEvent(String name, String arg, CallbackContext cc) throws JSONException {
        // For example, name "interstitial_isReady" and arg "true" give
        // "interstitial_isReady-true". A null arg is sent as the text "null".
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, name + "-" + arg);
        // Keeping the callback lets the same context receive later results, so replies and events
        // can share one channel.
        pluginResult.setKeepCallback(true);
        cc.sendPluginResult(pluginResult);
    }
}
