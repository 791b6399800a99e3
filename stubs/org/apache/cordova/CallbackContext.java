// Stand-in for the Cordova host's callback context (org.apache.cordova). The host hands each
// result to the JavaScript callback; this stand-in drops it, and a host's part overrides it.
package org.apache.cordova;

public class CallbackContext {
    public void sendPluginResult(PluginResult pluginResult) {
    }
}
