/*
 * Runs the plugin's execute under Robolectric for a fixed list of actions and prints each call,
 * what execute returns and every result the callback receives. Nothing is asserted, so only an
 * exception fails the run.
 */
package com.bribetra.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cordova's part only: run with mvn -q test -Dtest=BridgeExample */
@RunWith(RobolectricTestRunner.class)
public class BridgeExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BribeTraBridge plugin = new BribeTraBridge();
        // The plugin's cordova field takes a lambda that returns the activity built above.
        plugin.cordova = () -> activity;
        CallbackContext cc = new CallbackContext() {
            @Override
            public void sendPluginResult(PluginResult r) {
                System.out.println("  <- " + r.getStatus() + " " + r.getMessage() + " keep=" + r.getKeepCallback());
            }
        };
        // In each row the first string is the action and the rest are its arguments; "nope" is an
        // action the list uses to show what execute answers for it.
        String[][] calls = {{"setAppKey", "my-key"}, {"interstitial_isReady"}, {"interstitial_show"},
                {"banner_load", "BANNER_320x50", "BOTTOM"}, {"banner_show", "BANNER_320x50", "BOTTOM"},
                {"banner_getSize"}, {"userconsent_ask"}, {"nope"}};
        for (String[] call : calls) {
            JSONArray args = new JSONArray();
            // Starts at 1 to skip the action name, e.g. {"banner_load", "BANNER_320x50", "BOTTOM"}
            // gives ["BANNER_320x50","BOTTOM"].
            for (int i = 1; i < call.length; i++) args.put(call[i]);
            System.out.println(call[0] + " " + args);
            System.out.println("  = " + plugin.execute(call[0], args, cc));
            // The ad service's answers come later, on the main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
