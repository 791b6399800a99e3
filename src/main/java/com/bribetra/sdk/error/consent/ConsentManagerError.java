/*
 * Turns a consent manager failure into a usage error. The failure's error code becomes the code,
 * or CMP_ERROR when StringUtil finds it empty, so a failure without a code still has one. The
 * message always names the provider and the raw code.
 */
package com.bribetra.sdk.error.consent;

import com.bribetra.sdk.consent.CmpFailure;
import com.bribetra.sdk.error.usage.BribeTraError;
import com.bribetra.sdk.util.StringUtil;

import java.util.Locale;

public final class ConsentManagerError extends BribeTraError {

    public ConsentManagerError(CmpFailure cmpFailure) {
        super(
            !StringUtil.isEmpty(cmpFailure.errorCode) ? cmpFailure.errorCode : "CMP_ERROR",
            String.format(
                Locale.US,
                "Consent manager provider %s failed with error code: %s",
                cmpFailure.provider.getName(),
                cmpFailure.errorCode
            )
        );
    }

}
