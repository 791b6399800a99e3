// Stand-in for the consent service's key-value store; only the consent handler stand-ins receive it.
package com.bribetra.sdk.manager.consent;

public final class ConsentKeyValueStore {

    private static final ConsentKeyValueStore instance = new ConsentKeyValueStore();

    private ConsentKeyValueStore() {
    }

    public static ConsentKeyValueStore getInstance() {
        return ConsentKeyValueStore.instance;
    }
}
