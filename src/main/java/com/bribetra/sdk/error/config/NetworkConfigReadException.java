/*
 * Same message and cause as NetworkConfigException, but it extends ConfigException directly, so
 * catching NetworkConfigException does not catch it.
 */
package com.bribetra.sdk.error.config;

import java.util.Locale;

public final class NetworkConfigReadException extends ConfigException {

    public NetworkConfigReadException(String network, Throwable cause) {
        super(String.format(Locale.US, "Cannot read configuration for network '%s'.", network), cause);
    }

}
