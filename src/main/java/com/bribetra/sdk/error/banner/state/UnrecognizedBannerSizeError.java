/*
 * Usage error for a banner size name that is not recognized; the message embeds the given name,
 * formatted with Locale.US, under code UNRECOGNIZED_BANNER_SIZE.
 */
package com.bribetra.sdk.error.banner.state;

import com.bribetra.sdk.error.usage.BribeTraError;

import java.util.Locale;

public final class UnrecognizedBannerSizeError extends BribeTraError {

    public UnrecognizedBannerSizeError(String size) {
        super(
            "UNRECOGNIZED_BANNER_SIZE",
            String.format(
                Locale.US,
                "Size '%s' is not recognized. Have you forgotten to update BribeTra native library?",
                size
            )
        );
    }

}
