// Stand-in for the consent service's server client; only the consent handler stand-ins receive it.
package com.bribetra.sdk.manager.consent;

public final class ConsentBackendClient {

    private static final ConsentBackendClient instance = new ConsentBackendClient();

    private ConsentBackendClient() {
    }

    public static ConsentBackendClient getInstance() {
        return ConsentBackendClient.instance;
    }
}
