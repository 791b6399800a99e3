/*
 * Wraps any throwable as a checked SDK error, keeping it as the cause.
 */
package com.bribetra.sdk.exception.common;

public final class UnexpectedException extends SdkException {

    public UnexpectedException(Throwable t) {
        super("Unexpected error: " + t, t);
    }
}
