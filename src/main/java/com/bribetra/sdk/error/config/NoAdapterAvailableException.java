/*
 * Configuration exception naming a network for which no adapter is available.
 */
package com.bribetra.sdk.error.config;

import java.util.Locale;

public final class NoAdapterAvailableException extends ConfigException {

    public NoAdapterAvailableException(String adapterNetworkName) {
        super(String.format(Locale.US, "No adapter is available for network '%s'.", adapterNetworkName));
    }

}
