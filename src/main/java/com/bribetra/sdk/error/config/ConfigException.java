/*
 * Base exception for SDK configuration problems. Its three constructors pass a message alone, a
 * message with a cause, or a message with a list of detail lines straight to the parent.
 */
package com.bribetra.sdk.error.config;

import com.bribetra.sdk.error.BribeTraException;

import java.util.List;

public class ConfigException extends BribeTraException {

    public ConfigException(String detailMessage) {
        super(detailMessage);
    }

    public ConfigException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public ConfigException(String detailMessage, List<String> detailMessageList) {
        super(detailMessage, detailMessageList);
    }

}
