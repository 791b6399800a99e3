/*
 * Checked SDK error naming a method that was given a null context.
 */
package com.bribetra.sdk.exception.common;

public final class NullContextException extends SdkException {

    public NullContextException(String method) {
        super("The context given to " + method + " is null.");
    }
}
