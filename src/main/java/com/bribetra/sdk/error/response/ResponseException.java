/*
 * Checked exception carrying a caller-supplied message about a bad response.
 */
package com.bribetra.sdk.error.response;

public final class ResponseException extends Exception {

    public ResponseException(String detailMessage) {
        super(detailMessage);
    }

}
