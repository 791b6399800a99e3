/*
 * Configuration exception naming an ad that cannot be shown because its activity is finishing or
 * finished.
 */
package com.bribetra.sdk.error.config;

public final class FinishedActivityAdException extends ConfigException {

    public FinishedActivityAdException(String adName) {
        super(String.format("'%s' cannot display an ad with a finishing or finished activity.", adName));
    }

}
