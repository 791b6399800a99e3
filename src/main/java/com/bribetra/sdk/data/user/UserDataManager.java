/*
 * Eagerly built singleton; every caller shares the same mutable UserInfo, so changes made by one
 * caller are visible to all.
 */
package com.bribetra.sdk.data.user;

public final class UserDataManager {

    private static final UserDataManager instance = new UserDataManager();

    private final UserInfo userInfo = new UserInfo();

    private UserDataManager() {
    }

    public static UserDataManager getInstance() {
        return UserDataManager.instance;
    }

    public UserInfo getUserInfo() {
        return this.userInfo;
    }
}
