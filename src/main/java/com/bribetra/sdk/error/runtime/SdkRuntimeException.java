/*
 * SDK exception for runtime failures, built from a message alone or from a message with a cause
 * passed to the parent.
 */
package com.bribetra.sdk.error.runtime;

import com.bribetra.sdk.error.BribeTraException;

public final class SdkRuntimeException extends BribeTraException {

    public SdkRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public SdkRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
