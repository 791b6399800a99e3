// Stand-in for the Cordova host's plugin base class (org.apache.cordova): the host sets cordova
// and calls execute for each action sent from JavaScript.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaInterface cordova;

    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }
}
