// Stand-in for the Cordova host's interface to its activity (org.apache.cordova).
package org.apache.cordova;

import android.app.Activity;

public interface CordovaInterface {
    Activity getActivity();
}
