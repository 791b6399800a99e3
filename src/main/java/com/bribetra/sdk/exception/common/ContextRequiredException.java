/*
 * Checked SDK error naming a method that was called without a context.
 */
package com.bribetra.sdk.exception.common;

public final class ContextRequiredException extends SdkException {

    public ContextRequiredException(String method) {
        super(method + " requires a context.");
    }
}
