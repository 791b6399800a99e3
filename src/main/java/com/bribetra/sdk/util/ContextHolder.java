package com.bribetra.sdk.util;

import android.content.Context;

/**
 * Holds the application context of the last non-null context given.
 */
public final class ContextHolder {

    private static volatile Context appContext = null;

    private ContextHolder() {
    }

    public static void update(Context context) {
        if (context != null) {
            // Keeping the application context rather than the one given avoids holding an activity
            // alive.
            ContextHolder.appContext = context.getApplicationContext();
        }
    }
}
