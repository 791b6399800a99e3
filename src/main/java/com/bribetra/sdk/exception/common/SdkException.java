/*
 * Base checked exception of the SDK; print logs only the message at the chosen level, with neither
 * stack trace nor cause.
 */
package com.bribetra.sdk.exception.common;

import com.bribetra.sdk.util.Logger;

public class SdkException extends Exception {

    public SdkException(String message) {
        super(message);
    }

    public SdkException(String message, Throwable cause) {
        super(message, cause);
    }

    public void print(Logger.Level level) {
        Logger.log(level, this.getMessage());
    }
}
