/*
 * Process-wide singleton holding the most recently registered context through a weak reference, so
 * a finished activity is not kept alive. Each register call replaces the previous reference.
 */
package com.bribetra.sdk.manager.context;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Keeps the current context without holding it alive.
 */
public final class ContextRegistry {

    private static final ContextRegistry instance = new ContextRegistry();

    /**
     * Starts as an empty reference rather than null, so calling get on it gives null instead of
     * throwing; volatile so a new reference is seen across threads.
     */
    private volatile WeakReference<Context> current = new WeakReference<>(null);

    private ContextRegistry() {
    }

    public static ContextRegistry getInstance() {
        return ContextRegistry.instance;
    }

    public void register(Context context) {
        this.current = new WeakReference<>(context);
    }
}
