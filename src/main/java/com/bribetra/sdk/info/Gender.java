package com.bribetra.sdk.info;

public enum Gender {
    MALE, FEMALE;

    /**
     * Exact constant name only; anything else gives null.
     */
    public static Gender fromString(String name) {
        // Matching is case-sensitive: "male" or null gives null, not MALE.
        for (Gender gender : values()) {
            if (gender.name().equals(name)) {
                return gender;
            }
        }
        return null;
    }
}
