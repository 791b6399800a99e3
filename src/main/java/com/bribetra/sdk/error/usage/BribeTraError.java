package com.bribetra.sdk.error.usage;

import com.bribetra.sdk.util.Logger;

import java.util.List;

/**
 * An error of SDK use: a code for the listeners and a message, possibly of several lines, for the
 * log.
 */
public class BribeTraError extends RuntimeException {

    public final String errorCode;

    public BribeTraError(String errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    /**
     * The lines are joined with newlines, e.g. ["a", "b"] gives "a\nb".
     */
    public BribeTraError(String errorCode, List<String> lines) {
        this(errorCode, String.join("\n", lines));
    }

    public void log() {
        // getCause() is null unless a cause was attached, as WrappedError does.
        Logger.error(this.errorCode + ": " + this.getMessage(), this.getCause());
    }
}
