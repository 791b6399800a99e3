package com.bribetra.sdk.bridge;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;

/**
 * Implementation of methods common to the relays between Java and Javascript.
 *
 * @param <T> typically an event listener
 */
public abstract class CallbackEmitter<T> {
    private CallbackContext cc;

    public CallbackEmitter(CallbackContext cc) {
        this.cc = cc;
    }

    public abstract String getPrefix();

    protected final void emitEvent(String name, String arg) {
        // For example, prefix "AIC-Rewarded-", name "onError" and arg "timeout" give
        // "AIC-Rewarded-onError:timeout". A null arg drops the colon.
        String message = getPrefix() + name + (arg != null ? (":" + arg) : "");
        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, message);
        // Kept so every later event can reach the same JavaScript callback.
        pluginResult.setKeepCallback(true);
        cc.sendPluginResult(pluginResult);
    }

    protected final void emitSimpleEvent(String name) {
        this.emitEvent(name, null);
    }
}
