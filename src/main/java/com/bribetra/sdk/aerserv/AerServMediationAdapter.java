/*
 * Describes the AerServ network to the mediation layer and creates its banner, interstitial and
 * rewarded adapters. init stores the network config and builds an Initializer whose task starts
 * the library with the config's app id, but only when given an Activity. That task sets the
 * package-visible initialized flag, which the banner adapter checks before loading, and release
 * clears it. No user-info adapter is offered, and bidding is reported as unsupported.
 */
package com.bribetra.sdk.aerserv;

import android.app.Activity;
import android.content.Context;

import com.bribetra.sdk.error.config.NetworkConfigReadException;
import com.bribetra.sdk.model.SdkSettings;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.mediation.Initializer;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.MediationConfig;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.interstitial.InterstitialAdapter;
import com.bribetra.sdk.mediation.userinfo.UserInfoAdapter;
import com.bribetra.sdk.mediation.rewarded.RewardedAdapter;
import com.bribetra.sdk.mediation.info.MediationInfo;
import com.aerserv.sdk.AerServSdk;

import org.json.JSONObject;

public class AerServMediationAdapter implements MediationAdapter {
    private AerServMediationConfig config = null;
    private Initializer initializer;
    boolean initialized = false;
    private AerServMediationInfo mediationInfo = new AerServMediationInfo();

    public AerServMediationAdapter() {
        // Referencing the library class makes a missing library fail here, when the adapter is
        // constructed.
        AerServSdk.class.getSimpleName();
    }

    @Override
    public String getName() {
        return "AerServ";
    }

    @Override
    public String getVersion(final Context context) {
        return "3.1.8";
    }

    @Override
    public boolean isPreloadSupported() {
        return true;
    }

    @Override
    public boolean isBiddingSupported() {
        return false;
    }

    @Override
    public void release(Context context) {
        // AerServ has no shutdown; releasing marks the adapter as no longer started, so the banner
        // adapter refuses to load until init runs again.
        this.initialized = false;
    }

    @Override
    public MediationConfig getConfig() {
        return this.config;
    }

    @Override
    public UserInfoAdapter createUserInfoAdapter(final Context context) {
        // not implemented
        return null;
    }

    @Override
    public BannerAdapter createBannerAdapter(final Context activity, BannerSize adSize, final boolean testMode) {
        return new AerServBannerAdapter(this, activity, adSize, testMode);
    }

    @Override
    public InterstitialAdapter createInterstitialAdapter(final Activity activity) {
        // Interstitial and rewarded adapters are initialised with the activity before being
        // returned, unlike the banner adapter, whose init does nothing.
        InterstitialAdapter adapter = new AerServInterstitialAdapter(this);
        adapter.init(activity);

        return adapter;
    }

    @Override
    public RewardedAdapter createRewardedAdapter(final Activity activity) {
        RewardedAdapter adapter = new AerServRewardedAdapter(this);
        adapter.init(activity);

        return adapter;
    }

    @Override
    public boolean isConfigured() {
        // Reports configured as soon as init has parsed a config, even if the initializer task has
        // not run yet.
        return this.config != null;
    }

    @Override
    public void setSettings(SdkSettings settings) {
    }

    @Override
    public void init(final Context context, JSONObject config) throws NetworkConfigReadException {
        this.config = new AerServMediationConfig(config);
        this.initializer = new Initializer(new Runnable() {
            public final void run() {
                // With a non-Activity context the task does nothing and initialized stays false,
                // so banner loads report an integration error.
                if (context instanceof Activity) {
                    initialized = true;
                    AerServSdk.init((Activity) context, AerServMediationAdapter.this.config.appId);
                }
            }
        });
    }

    @Override
    public MediationInfo getMediationInfo() {
        return mediationInfo;
    }

    @Override
    public Initializer getInitializer() {
        return this.initializer;
    }
}
