/*
 * Usage error for a banner position name that is not recognized; the message embeds the given
 * name, formatted with Locale.US, under code UNRECOGNIZED_BANNER_POSITION.
 */
package com.bribetra.sdk.error.banner.state;

import com.bribetra.sdk.error.usage.BribeTraError;

import java.util.Locale;

public final class UnrecognizedBannerPositionError extends BribeTraError {

    public UnrecognizedBannerPositionError(String position) {
        super(
            "UNRECOGNIZED_BANNER_POSITION",
            String.format(
                Locale.US,
                "Position '%s' is not recognized. Have you forgotten to update BribeTra native library?",
                position
            )
        );
    }

}
