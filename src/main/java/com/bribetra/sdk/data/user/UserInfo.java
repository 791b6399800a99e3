/*
 * Mutable record of user traits; the fields are public, so writing a field directly has the same
 * effect as its setter.
 */
package com.bribetra.sdk.data.user;

import com.bribetra.sdk.info.Gender;
import com.bribetra.sdk.info.MaritalStatus;

/**
 * What the app tells about its user, kept for the ad service.
 */
public final class UserInfo {
    /**
     * 0 means unset; there is no range check.
     */
    public int age = 0;
    /**
     * null means unset, as Gender.fromString also gives for unknown names.
     */
    public Gender gender = null;
    public MaritalStatus maritalStatus = null;
    /**
     * The default of 0,0 cannot be told apart from a real position at 0,0.
     */
    public double latitude = 0;
    public double longitude = 0;

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setMaritalStatus(MaritalStatus maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * Sets both coordinates together, with no range check.
     */
    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
