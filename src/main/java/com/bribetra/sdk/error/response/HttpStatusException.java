/*
 * Checked exception whose message is only the numeric HTTP status, formatted with Locale.US.
 */
package com.bribetra.sdk.error.response;

import java.util.Locale;

public final class HttpStatusException extends Exception {

    public HttpStatusException(int status) {
        super(String.format(Locale.US, "%d", status));
    }

}
