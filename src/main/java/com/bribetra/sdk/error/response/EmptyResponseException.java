/*
 * Checked exception with a fixed message for a response that has no content.
 */
package com.bribetra.sdk.error.response;

public final class EmptyResponseException extends Exception {

    public EmptyResponseException() {
        super("Empty response");
    }

}
