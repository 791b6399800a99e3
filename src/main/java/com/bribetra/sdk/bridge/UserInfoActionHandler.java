/*
 * Writes user profile values sent from JavaScript into the UserInfo held by the UserDataManager
 * singleton. It registers no listeners and sends no results, so JavaScript gets no reply beyond
 * the handled flag.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.data.user.UserDataManager;
import com.bribetra.sdk.info.Gender;
import com.bribetra.sdk.info.MaritalStatus;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public final class UserInfoActionHandler extends CordovaActionHandler {
    public UserInfoActionHandler(CordovaPlugin plugin) {
        super(plugin);
    }

    @Override
    public final String getPrefix() {
        return "userinfo_";
    }

    @Override
    public final void registerListeners(CallbackContext cc) {
    }

    @Override
    public final boolean execute(String action, JSONArray args, CallbackContext cc) throws JSONException {
        if ("userinfo_setAge".equals(action)) {
            // getInt throws JSONException when the first argument is missing or not numeric, and
            // the profile is left unchanged.
            UserDataManager.getInstance().getUserInfo().setAge(args.getInt(0));
        } else if ("userinfo_setGender".equals(action)) {
            // Gender and marital status arrive as strings and are converted by each type's
            // fromString.
            UserDataManager.getInstance().getUserInfo().setGender(Gender.fromString(args.getString(0)));
        } else if ("userinfo_setMaritalStatus".equals(action)) {
            UserDataManager.getInstance().getUserInfo().setMaritalStatus(MaritalStatus.fromString(args.getString(0)));
        } else if ("userinfo_setLocation".equals(action)) {
            // The two numbers are passed in argument order.
            UserDataManager.getInstance().getUserInfo().setLocation(args.getDouble(0), args.getDouble(1));
        } else {
            return false;
        }
        return true;
    }
}
