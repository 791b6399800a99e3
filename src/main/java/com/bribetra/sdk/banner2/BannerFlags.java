/*
 * Mutable holder for a single option, usePopup, which starts false.
 */
package com.bribetra.sdk.banner2;

public final class BannerFlags {
    public boolean usePopup = false;
}
