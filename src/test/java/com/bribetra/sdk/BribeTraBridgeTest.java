/*
 * Runs the Cordova plugin bridge under Robolectric with a recording callback and checks what each
 * action sends back. Direct answers arrive during execute, ending with a null-message OK when the
 * action is recognised; events are posted to the main looper and show up only once it is idled.
 * setUp's setAppKey registers the recorder as the event callback. Several tests end with an action
 * the bridge does not recognise, which returns false and sends nothing.
 */
package com.bribetra.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribetra.sdk.banner.UserConsentController;
import com.bribetra.sdk.data.user.UserInfo;
import com.bribetra.sdk.data.user.UserDataManager;
import com.bribetra.sdk.info.Gender;
import com.bribetra.sdk.info.MaritalStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BribeTraBridgeTest {

    private Activity activity;
    private BribeTraBridge bridge;
    /**
     * Filled by Recorder and cleared by exec and relayed, so each returned list holds only one
     * step's messages.
     */
    private final List<String> sent = new ArrayList<>();

    /** Records what the plugin sends; every result must keep the callback open. */
    private class Recorder extends CallbackContext {
        /**
         * Asserting here fails a test the moment a result is an error or would close the callback.
         */
        @Override
        public void sendPluginResult(PluginResult result) {
            assertEquals(PluginResult.Status.OK, result.getStatus());
            assertTrue(result.getKeepCallback());
            sent.add(result.getMessage());
        }
    }

    private final CallbackContext cc = new Recorder();

    @Before
    public void setUp() throws JSONException {
        // setup() brings the activity up to resumed, so it has the content frame a banner is
        // attached to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        bridge = new BribeTraBridge();
        // A lambda hands the bridge this activity as its host.
        bridge.cordova = () -> activity;
        // Registers this test's callback for events and initialises the SDK.
        assertTrue(bridge.execute("setAppKey", new JSONArray(Arrays.asList("key")), cc));
    }

    /** Runs one action; returns what it answered, the bridge's own OK (null message) last. */
    private List<String> exec(String action, Object... args) throws JSONException {
        sent.clear();
        boolean known = bridge.execute(action, new JSONArray(Arrays.asList(args)), cc);
        // Ties the return value to the trailing null: true needs a null last message, false needs
        // none or a non-null last one.
        assertEquals(known, !sent.isEmpty() && sent.get(sent.size() - 1) == null);
        // A copy, since the next step clears sent.
        return new ArrayList<>(sent);
    }

    /** Runs the answers posted to the main thread; returns what they relayed. */
    private List<String> relayed() {
        sent.clear();
        // Runs the posted work; its events reach the Recorder during this call.
        shadowOf(Looper.getMainLooper()).idle();
        return new ArrayList<>(sent);
    }

    private static List<String> answer(String... messages) {
        List<String> list = new ArrayList<>(Arrays.asList(messages));
        // answer("x") is [x, null] and answer() is [null], the bare acknowledgement.
        list.add(null);
        return list;
    }

    @Test
    public void interstitialActions() throws JSONException {
        assertEquals(answer("interstitial_isReady-false"), exec("interstitial_isReady"));
        // Errors such as INIT_NOT_CALLED come back directly, not through the looper.
        assertEquals(answer("AIC-Interstitial-onError:INIT_NOT_CALLED"), exec("interstitial_show"));
        assertEquals(answer(), exec("interstitial_init"));
        assertEquals(Arrays.asList("AIC-Interstitial-onAdCached"), relayed());
        assertEquals(answer("interstitial_isReady-true"), exec("interstitial_isReady"));
        assertEquals(answer(), exec("interstitial_show"));
        // A second show before the first one's events are relayed is refused.
        assertEquals(answer("AIC-Interstitial-onError:SHOW_CALLED_TOO_EARLY"), exec("interstitial_show"));
        // After being hidden the ad is cached again.
        assertEquals(Arrays.asList("AIC-Interstitial-onAdShown", "AIC-Interstitial-onAdHidden", "AIC-Interstitial-onAdCached"), relayed());
        assertTrue(exec("interstitial_load").isEmpty());
    }

    @Test
    public void bannerActions() throws JSONException {
        assertEquals(answer(), exec("banner_setRespectSafeArea"));
        // Load relays onAdLoaded but adds no view.
        assertEquals(answer(), exec("banner_load", "BANNER_320x50", "BOTTOM"));
        assertEquals(Arrays.asList("AIC-Banner-onAdLoaded"), relayed());
        assertEquals(answer(), exec("banner_show", "BANNER_AUTO", "TOP_LEFT"));
        assertEquals(Arrays.asList("AIC-Banner-onAdLoaded", "AIC-Banner-onAdShown"), relayed());
        BannerView view = findBanner();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
        // TOP_LEFT is laid out at the top, centred horizontally, and BANNER_AUTO gives a
        // wrap-content width.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, lp.gravity);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lp.width);
        // A banner already on screen blocks another show, whatever its size or position.
        assertEquals(answer("AIC-Banner-onError:BANNER_ALREADY_ON_SCREEN"), exec("banner_show", "BANNER_320x50", "BOTTOM"));
        assertEquals(answer("banner_getSize-320x50"), exec("banner_getSize"));
        assertEquals(answer(), exec("banner_setVisible", false));
        // Hidden as GONE, so it takes no layout space.
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(answer(), exec("banner_hide"));
        // banner_hide removes the view from the content frame.
        assertNull(findBanner());
        // Unknown size or position names fail synchronously.
        assertEquals(answer("AIC-Banner-onError:UNRECOGNIZED_BANNER_SIZE"), exec("banner_show", "HUGE", "TOP"));
        assertEquals(answer("AIC-Banner-onError:UNRECOGNIZED_BANNER_POSITION"), exec("banner_load", "BANNER_AUTO", "MIDDLE"));
        assertTrue(exec("banner_destroy").isEmpty());
    }

    /**
     * Scans only direct children of the content frame; null when none is a banner.
     */
    private BannerView findBanner() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof BannerView) return (BannerView) content.getChildAt(i);
        }
        return null;
    }

    @Test
    public void rewardedActions() throws JSONException {
        assertEquals(answer(), exec("rewarded_fetch"));
        assertEquals(Arrays.asList("AIC-Rewarded-onAdFetched"), relayed());
        assertEquals(answer("rewarded_isReady-true"), exec("rewarded_isReady"));
        assertEquals(answer(), exec("rewarded_show"));
        assertEquals(Arrays.asList("AIC-Rewarded-onAdShown", "AIC-Rewarded-onAdCompleted", "AIC-Rewarded-onAdHidden"), relayed());
        // After being shown the rewarded ad is no longer ready.
        assertEquals(answer("rewarded_isReady-false"), exec("rewarded_isReady"));
        assertTrue(exec("rewarded_load").isEmpty());
    }

    @Test
    public void userConsentActions() throws JSONException {
        // Without a CMP found, ask and edit fail synchronously with NO_CMP_FOUND.
        assertEquals(answer("AIC-UserConsent-onAskError:NO_CMP_FOUND"), exec("userconsent_ask"));
        assertEquals(answer("AIC-UserConsent-onEditError:NO_CMP_FOUND"), exec("userconsent_edit"));
        // A missing consent string is sent as the text null.
        assertEquals(answer("userconsent_getIABConsentString-null"), exec("userconsent_getIABConsentString"));
        assertEquals(answer("userconsent_isAccepted-false"), exec("userconsent_isAccepted", "vendor"));
        assertEquals(answer("userconsent_isPurposeAccepted-false"), exec("userconsent_isPurposeAccepted", "AD"));
        assertEquals(answer(), exec("userconsent_setAccepted"));
        assertEquals(answer(), exec("userconsent_setDeclined"));
        assertEquals(answer(), exec("userconsent_external_enable"));
        assertEquals(answer(), exec("userconsent_external_setIABConsentString", "BOx"));
        assertEquals(answer(), exec("userconsent_external_setNonIABVendorAccepted", "v1"));
        assertEquals(answer(), exec("userconsent_external_setNonIABVendorDeclined", "v1"));
        assertTrue(exec("userconsent_external_disable").isEmpty());
    }

    @Test
    public void purposesParseByExactName() {
        assertEquals(BribeTra.UserConsent.Purpose.MEASUREMENT, UserConsentController.parsePurpose("MEASUREMENT"));
        // Purpose names are matched by exact case, so lowercase ad gives null.
        assertNull(UserConsentController.parsePurpose("ad"));
    }

    @Test
    public void userInfoActionsStoreTheValues() throws JSONException {
        // Read once before the setters; the asserts below pass only if the actions update this
        // same object.
        UserInfo info = UserDataManager.getInstance().getUserInfo();
        assertEquals(answer(), exec("userinfo_setAge", 30));
        assertEquals(answer(), exec("userinfo_setGender", "FEMALE"));
        assertEquals(answer(), exec("userinfo_setMaritalStatus", "MARRIED"));
        // Arguments are latitude then longitude.
        assertEquals(answer(), exec("userinfo_setLocation", 48.85, 2.35));
        assertEquals(30, info.age);
        assertEquals(Gender.FEMALE, info.gender);
        assertEquals(MaritalStatus.MARRIED, info.maritalStatus);
        assertEquals(48.85, info.latitude, 0);
        assertEquals(2.35, info.longitude, 0);
        exec("userinfo_setGender", "female");
        // An unrecognised gender, here lowercase, clears the stored value to null instead of
        // keeping FEMALE.
        assertNull(info.gender);
        assertTrue(exec("userinfo_setName", "x").isEmpty());
    }

    @Test
    public void fallbackActions() throws JSONException {
        assertEquals(answer(), exec("logNative", "hello"));
        assertEquals(answer(), exec("toastNative", "toast"));
        assertEquals("toast", ShadowToast.getTextOfLatestToast());
        assertEquals(answer(), exec("setAppKey", "other"));
        // setAppKey also replaces the SDK's global key.
        assertEquals("other", BribeTra.getAppKey());
    }

    @Test
    public void unknownAndNullActionsAnswerFalse() throws JSONException {
        assertTrue(exec("unknown").isEmpty());
        // A null action returns false instead of throwing.
        assertFalse(bridge.execute(null, new JSONArray(), cc));
    }

    @Test
    public void consentQueriesAnswerFalseBeforeInitialisation() throws JSONException {
        // With the key cleared, consent queries still answer false rather than failing.
        BribeTra.setAppKey(null);
        assertEquals(answer("userconsent_isAccepted-false"), exec("userconsent_isAccepted", "vendor"));
    }

    @Test
    public void missingArgumentThrowsJSONException() {
        // Each of these reads an argument, so an empty array makes execute throw JSONException;
        // fail is reached only if one returns instead.
        for (String action : new String[] {"banner_load", "banner_setVisible", "userconsent_isAccepted",
                "userconsent_external_setIABConsentString", "userinfo_setAge", "logNative", "setAppKey"}) {
            try {
                exec(action);
                fail(action);
            } catch (JSONException expected) {
            }
        }
    }

    @Test
    public void callsOffTheMainThreadRunThereLater() throws Exception {
        sent.clear();
        Thread t = new Thread(() -> {
            try {
                bridge.execute("userconsent_ask", new JSONArray(), cc);
                bridge.execute("banner_show", new JSONArray(Arrays.asList("BANNER_320x50", "BOTTOM")), cc);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        });
        t.start();
        t.join();
        // Off the main thread each call answers its bare OK at once but defers the work, so
        // nothing else is recorded and no banner exists yet.
        assertEquals(Arrays.asList(null, null), sent);
        assertNull(findBanner());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the deferred work in call order.
        assertEquals(Arrays.asList(null, null, "AIC-UserConsent-onAskError:NO_CMP_FOUND", "AIC-Banner-onAdLoaded", "AIC-Banner-onAdShown"), sent);
        assertNotNull(findBanner());
    }

    @Test
    public void eventsGoToTheLatestKeptCallback() throws JSONException {
        List<String> other = new ArrayList<>();
        // Executing with another callback makes it the event target; it first gets the logNative
        // OK as null.
        bridge.execute("logNative", new JSONArray(Arrays.asList("x")), new CallbackContext() {
            @Override
            public void sendPluginResult(PluginResult result) {
                other.add(result.getMessage());
            }
        });
        sent.clear();
        // The listeners are fired directly and no looper is idled, so these events are delivered
        // synchronously.
        RewardedAds.listener.onFetchError("timeout");
        UserConsentController.getInstance().consentHandler.askEventListener.onComplete(BribeTra.UserConsent.Answer.ACCEPTED);
        UserConsentController.getInstance().consentHandler.eventListener.onDeclined();
        // The recorder, no longer the latest callback, receives none of them.
        assertTrue(sent.isEmpty());
        assertEquals(Arrays.asList(null, "AIC-Rewarded-onFetchError:timeout",
                "AIC-UserConsent-onAskComplete:ACCEPTED", "AIC-UserConsent-onDeclined"), other);
    }
}
