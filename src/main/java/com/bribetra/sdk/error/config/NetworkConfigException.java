/*
 * Configuration exception for a network whose settings cannot be read. It is built either from a
 * text reason appended to the message or from a cause kept as the chained exception.
 */
package com.bribetra.sdk.error.config;

import java.util.Locale;

public class NetworkConfigException extends ConfigException {

    public NetworkConfigException(String network, String reason) {
        super(String.format(Locale.US, "Cannot read configuration for network '%s': %s", network, reason));
    }

    public NetworkConfigException(String network, Throwable cause) {
        super(String.format(Locale.US, "Cannot read configuration for network '%s'.", network), cause);
    }

}
