package com.bribetra.sdk.util.check;

import com.bribetra.sdk.BribeTra;
import com.bribetra.sdk.exception.common.SdkException;

/**
 * The SDK counts as initialised once an app key is set.
 */
public final class InitializationCheck {

    private InitializationCheck() {
    }

    public static void verify() throws SdkException {
        // Only a null key fails. The key's content is not checked.
        if (BribeTra.getAppKey() == null) {
            throw new SdkException("The SDK is not initialised: call BribeTra.setAppKey() first.");
        }
    }
}
