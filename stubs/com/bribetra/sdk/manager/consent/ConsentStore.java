// Stand-in for the consent service's local store of answers; only the consent handler stand-ins receive it.
package com.bribetra.sdk.manager.consent;

public final class ConsentStore {

    private static final ConsentStore instance = new ConsentStore();

    private ConsentStore() {
    }

    public static ConsentStore getInstance() {
        return ConsentStore.instance;
    }
}
