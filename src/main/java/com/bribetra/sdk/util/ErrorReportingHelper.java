package com.bribetra.sdk.util;

import com.bribetra.sdk.model.format.AdFormat;

/**
 * Reports unexpected errors. There is no reporting service here, so reports go to the log.
 */
public final class ErrorReportingHelper {

    private ErrorReportingHelper() {
    }

    public static void report(String where, AdFormat format, Throwable t) {
        // E.g. ("show", BANNER, t) logs "show [BANNER]" with t's stack trace.
        Logger.error(where + " [" + format + "]", t);
    }

    public static void report(String where, Throwable t) {
        Logger.error(where, t);
    }
}
