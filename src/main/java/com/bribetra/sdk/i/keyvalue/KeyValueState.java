package com.bribetra.sdk.i.keyvalue;

/**
 * Objet interne permettant de spécifier l'état d'une clef pouvant être associé soit a un target, soit a une clef/valeur.
 */
public final class KeyValueState {

    /**
     * Le target associé. Null si par clef/valeur.
     */
    public Target target = null;

    /**
     * La clef associé. Null si par target.
     */
    public String key = null;

    /**
     * La valeur associée.
     */
    public String value;

    /**
     * Copies key and value; target stays null for key/value states.
     */
    public KeyValueState(KeyValue kv) {
        this.key = kv.key;
        this.value = kv.value;
    }

    /**
     * Stores the KeyTarget's key in value, leaving key null, so the state is identified by its
     * target.
     */
    public KeyValueState(KeyTarget kt) {
        this.target = kt.target;
        this.value = kt.key;
    }
}
