/*
 * Reads the system UI visibility flags of the activity window's decor view.
 */
package com.bribetra.sdk.util;

import android.app.Activity;

public final class ViewUtil {

    private ViewUtil() {
    }

    public static int getSystemUiVisibility(Activity activity) {
        return activity.getWindow().getDecorView().getSystemUiVisibility();
    }
}
