package com.bribetra.sdk.info;

public enum MaritalStatus {
    SINGLE, MARRIED;

    /**
     * Exact constant name only; anything else gives null.
     */
    public static MaritalStatus fromString(String name) {
        // Matching is case-sensitive: "single" or null gives null, not SINGLE.
        for (MaritalStatus status : values()) {
            if (status.name().equals(name)) {
                return status;
            }
        }
        return null;
    }
}
