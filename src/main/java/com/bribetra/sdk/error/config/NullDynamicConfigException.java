/*
 * Network config exception whose cause is a fixed exception stating that the dynamic config was
 * null.
 */
package com.bribetra.sdk.error.config;

public final class NullDynamicConfigException extends NetworkConfigException {

    public NullDynamicConfigException(String network) {
        super(network, new Exception("Dynamic config was expected non null but was null."));
    }

}
