/*
 * Builds a network config from server JSON: the base class reads the shared fields, then key "p"
 * supplies the placement id that the loaders pass to the network SDK.
 */
package com.bribetra.sdk.appnext;

import com.bribetra.sdk.error.config.NetworkConfigException;
import com.bribetra.sdk.mediation.NetworkConfig;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppNextConfig extends NetworkConfig {

    public String placementId;

    public AppNextConfig(JSONObject jsonFromServer) throws NetworkConfigException {
        super(jsonFromServer);
        try {
            this.placementId = jsonFromServer.getString("p");
        } catch (JSONException e) {
            // A missing "p" key is rethrown as a config error tagged with the network name.
            throw new NetworkConfigException("AppNext", e);
        }
    }

    @Override
    public final String getName() {
        return "AppNext";
    }

}
