/*
 * Thin wrapper over android.util.Log that writes every message under one tag. Each Level maps to a
 * Log priority, and error is the only call that also logs a throwable.
 */
package com.bribetra.sdk.util;

import android.util.Log;

public final class Logger {

    private static final String TAG = "BribeTra";

    public enum Level {
        DEBUG(Log.DEBUG), INFO(Log.INFO), ERROR(Log.ERROR);

        final int priority;

        Level(int priority) {
            this.priority = priority;
        }
    }

    private Logger() {
    }

    public static void log(Level level, String message) {
        // String.valueOf makes a null message print as the text "null" instead of being passed on
        // to Log.
        Log.println(level.priority, TAG, String.valueOf(message));
    }

    public static void log(String message) {
        log(Level.INFO, message);
    }

    public static void debug(String message) {
        log(Level.DEBUG, message);
    }

    public static void info(String message) {
        log(Level.INFO, message);
    }

    public static void error(String message, Throwable t) {
        Log.e(TAG, message, t);
    }
}
