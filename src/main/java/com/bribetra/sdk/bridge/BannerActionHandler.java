/*
 * Routes "banner_"-prefixed Cordova actions to the shared BannerBinding singleton. It also wires a
 * BannerEventListener into that singleton so banner events flow back to JavaScript. execute
 * returns true for every recognised action and false otherwise, so the caller can try another
 * handler.
 */
package com.bribetra.sdk.bridge;

import com.bribetra.sdk.banner.BannerBinding;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public final class BannerActionHandler extends CordovaActionHandler {
    public BannerActionHandler(CordovaPlugin plugin) {
        super(plugin);
    }

    @Override
    public final String getPrefix() {
        return "banner_";
    }

    @Override
    public final void registerListeners(CallbackContext cc) {
        // This replaces any previously set listener, so only the most recent callback context
        // receives banner events.
        BannerBinding.getInstance().listener = new BannerEventListener(cc);
    }

    @Override
    public final boolean execute(String action, JSONArray args, CallbackContext cc) throws JSONException {
        // The action is accepted but ignored, and execute still returns true for it.
        if ("banner_setRespectSafeArea".equals(action)) {
            // no-op
        } else if ("banner_load".equals(action)) {
            BannerBinding.getInstance().load(getActivity(), args.getString(0), args.getString(1));
        } else if ("banner_show".equals(action)) {
            BannerBinding.getInstance().show(getActivity(), args.getString(0), args.getString(1), 0, 0);
        } else if ("banner_hide".equals(action)) {
            BannerBinding.getInstance().hide(getActivity());
        } else if ("banner_getSize".equals(action)) {
            // With a width of 320 and a height of 50, this sends "banner_getSize-320x50" through
            // sendEvent.
            String result = BannerBinding.getInstance().getWidth(getActivity()) + "x" + BannerBinding.getInstance().getHeight(getActivity());
            sendEvent("banner_getSize", result, cc);
        } else if ("banner_setVisible".equals(action)) {
            BannerBinding.getInstance().setVisible(getActivity(), args.getBoolean(0));
        } else {
            return false;
        }
        return true;
    }
}
