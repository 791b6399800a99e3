/*
 * Ad formats used to tag error reports; only banners are defined.
 */
package com.bribetra.sdk.model.format;

public enum AdFormat {
    BANNER
}
