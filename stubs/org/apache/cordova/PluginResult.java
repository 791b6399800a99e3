// Stand-in for the Cordova host's plugin result (org.apache.cordova): a status, an optional
// message and whether the JavaScript callback stays open for later results.
package org.apache.cordova;

public class PluginResult {
    public enum Status { OK }

    private final Status status;
    private final String message;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        // Null message here; Cordova uses the status text.
        this(status, null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }
}
