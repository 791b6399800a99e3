package com.bribetra.sdk.error.usage;

/**
 * Any unexpected throwable, as a BribeTraError.
 */
public final class WrappedError extends BribeTraError {

    public WrappedError(Throwable t) {
        // String.valueOf gives "null" for a null throwable. The cause is attached afterwards
        // because the super constructor takes none.
        super("UNEXPECTED_ERROR", String.valueOf(t));
        this.initCause(t);
    }
}
