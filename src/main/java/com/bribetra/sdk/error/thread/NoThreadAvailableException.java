/*
 * Checked exception with a fixed message for a task that has no thread left to run it.
 */
package com.bribetra.sdk.error.thread;

public final class NoThreadAvailableException extends Exception {

    public NoThreadAvailableException() {
        super("No more thread available to execute task.");
    }

}
