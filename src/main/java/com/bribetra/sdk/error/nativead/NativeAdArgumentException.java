/*
 * Unchecked argument error for native ads; as an IllegalArgumentException it needs no throws
 * clause and can keep an optional cause.
 */
package com.bribetra.sdk.error.nativead;

public final class NativeAdArgumentException extends IllegalArgumentException {

    public NativeAdArgumentException(String msg) {
        super(msg);
    }

    public NativeAdArgumentException(String msg, Throwable cause) {
        super(msg, cause);
    }

}
