/*
 * Exposes the SDK as static calls grouped into Interstitial, Rewarded and UserConsent, each
 * forwarding at once to a service or consent controller singleton. The facade keeps no state of
 * its own except the app key. Each setEventListener call writes straight into a field of that
 * service or controller, so a later call replaces the earlier listener. Set the app key before
 * anything else, since InitializationCheck.verify throws an SdkException while the key is null.
 */
package com.bribetra.sdk;

import android.app.Activity;

import com.bribetra.sdk.banner.ExternalUserConsentController;
import com.bribetra.sdk.banner.UserConsentController;

/**
 * Public facade of the SDK. UserConsent hands on to the two consent controllers; Interstitial and
 * Rewarded hand on to the ad services InterstitialAds and RewardedAds.
 */
public final class BribeTra {

    /**
     * volatile so a key set on one thread is visible to all others; null means the SDK counts as
     * not yet initialised.
     */
    private static volatile String appKey = null;

    /**
     * No instances: every member is static.
     */
    private BribeTra() {
    }

    public static void setAppKey(String key) {
        // Stored as given, with no check; setting null makes the SDK count as uninitialised again.
        BribeTra.appKey = key;
    }

    public static String getAppKey() {
        return BribeTra.appKey;
    }

    public static final class Interstitial {
        public static void setEventListener(BribeTraInterstitialEventListener listener) {
            // Plain field assignment: null is stored as is, and only the last listener set
            // receives events.
            InterstitialAds.listener = listener;
        }

        public static void init(Activity activity) {
            InterstitialAds.init(activity);
        }

        public static boolean isReady(Activity activity) {
            return InterstitialAds.isReady(activity);
        }

        public static void show(Activity activity) {
            InterstitialAds.show(activity);
        }
    }

    public static final class Rewarded {
        public static void setEventListener(BribeTraRewardedEventListener listener) {
            RewardedAds.listener = listener;
        }

        /**
         * Rewarded ads are loaded with fetch, where interstitials use init.
         */
        public static void fetch(Activity activity) {
            RewardedAds.fetch(activity);
        }

        public static boolean isReady(Activity activity) {
            return RewardedAds.isReady(activity);
        }

        public static void show(Activity activity) {
            RewardedAds.show(activity);
        }
    }

    public static final class UserConsent {
        public enum Purpose { INFORMATION, PERSONALISATION, AD, CONTENT, MEASUREMENT }

        public enum Answer { ACCEPTED, DECLINED }

        public static void setEventListener(BribeTraUserConsentEventListener listener) {
            // Three listeners share the one consentHandler: this one hears accepted or declined,
            // while the ask and edit listeners below each get the outcome of their own flow.
            UserConsentController.getInstance().consentHandler.eventListener = listener;
        }

        public static void setAskEventListener(BribeTraConsentEventListener listener) {
            UserConsentController.getInstance().consentHandler.askEventListener = listener;
        }

        public static void setEditEventListener(BribeTraConsentEventListener listener) {
            UserConsentController.getInstance().consentHandler.editEventListener = listener;
        }

        public static void ask(Activity activity) {
            UserConsentController.getInstance().ask(activity);
        }

        public static void edit(Activity activity) {
            UserConsentController.getInstance().edit(activity);
        }

        public static String getIABConsentString() {
            return UserConsentController.getInstance().getConsentString();
        }

        public static boolean isAccepted(String vendorId) {
            return UserConsentController.getInstance().isAccepted(vendorId);
        }

        /**
         * Purpose overload of isAccepted; the String overload above takes a vendor id.
         */
        public static boolean isPurposeAccepted(Purpose purpose) {
            return UserConsentController.getInstance().isAccepted(purpose);
        }

        /**
         * setAccepted and setDeclined go to the external controller, not to UserConsentController,
         * which ask and edit use.
         */
        public static void setAccepted(Activity activity) {
            ExternalUserConsentController.getInstance().setAccepted(activity);
        }

        public static void setDeclined(Activity activity) {
            ExternalUserConsentController.getInstance().setDeclined(activity);
        }

        public static final class External {
            /**
             * Same external controller as setAccepted and setDeclined; the consent string and
             * vendor ids are passed through unchanged.
             */
            public static void enable(Activity activity) {
                ExternalUserConsentController.getInstance().enable(activity);
            }

            public static void setIABConsentString(Activity activity, String consentString) {
                ExternalUserConsentController.getInstance().setIABConsentString(activity, consentString);
            }

            public static void setNonIABVendorAccepted(Activity activity, String vendorId) {
                ExternalUserConsentController.getInstance().setNonIABVendorAccepted(activity, vendorId);
            }

            public static void setNonIABVendorDeclined(Activity activity, String vendorId) {
                ExternalUserConsentController.getInstance().setNonIABVendorDeclined(activity, vendorId);
            }
        }
    }
}
