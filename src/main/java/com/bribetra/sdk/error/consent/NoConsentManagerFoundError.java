/*
 * Usage error NO_CMP_FOUND for when no consent manager provider is on the classpath. Its message
 * is a list of lines giving the cause and two things to check.
 */
package com.bribetra.sdk.error.consent;

import com.bribetra.sdk.error.usage.BribeTraError;

import java.util.Arrays;

public final class NoConsentManagerFoundError extends BribeTraError {

    public NoConsentManagerFoundError() {
        super(
            "NO_CMP_FOUND",
            Arrays.asList(
                "Cannot find consent manager provider in your classpath.",
                "    - Check that consent-manager is included in your project.",
                "    - Add '-keep com.ogury.consent.manager.**' in your proguard config."
            )
        );
    }

}
