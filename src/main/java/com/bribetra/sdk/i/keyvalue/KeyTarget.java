/*
 * Holds a Target and a key; KeyValueState copies that key into its value.
 */
package com.bribetra.sdk.i.keyvalue;

public final class KeyTarget {

    public Target target;
    public String key;

    public KeyTarget(Target target, String key) {
        this.target = target;
        this.key = key;
    }
}
