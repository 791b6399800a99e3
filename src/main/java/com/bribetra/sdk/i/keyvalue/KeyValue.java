/*
 * Holds a mutable key/value string pair that KeyValueState copies field by field.
 */
package com.bribetra.sdk.i.keyvalue;

public final class KeyValue {

    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
