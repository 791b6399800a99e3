package com.bribetra.sdk.error.config;

import java.util.Locale;

public final class NetworkAlreadyInUseException extends ConfigException {

    public NetworkAlreadyInUseException(String network) {
        // Raised when the network's own code is already in use in the application, outside
        // BribeTra.
        super(
            String.format(
                Locale.US,
                "Network '%s' is already in use in your application. Remove all code related to it to use it through BribeTra.",
                network
            )
        );
    }

}
