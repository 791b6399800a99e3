/*
 * Checked exception that wraps another throwable as its cause and takes its message from it.
 */
package com.bribetra.sdk.error.response;

public final class ResponseWrapperException extends Exception {

    public ResponseWrapperException(Throwable throwable) {
        super(throwable);
    }

}
