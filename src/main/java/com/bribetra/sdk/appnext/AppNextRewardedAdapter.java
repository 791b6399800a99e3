/*
 * Loads and shows rewarded video ads through the network SDK for the mediation layer. The expected
 * order is setActivity, then initialize and loadConfig, then loadAd and show: loadAd needs both
 * the activity and the placement id from the config, and show needs the video that loadAd created.
 * Load success and failure travel through AppNextLoadNotifier, while reward, click and close
 * events go straight to the rewarded listener. The callback objects are created once per adapter
 * and attached to every new RewardedVideo.
 */
package com.bribetra.sdk.appnext;

import android.app.Activity;

import com.bribetra.sdk.error.config.ConfigException;
import com.bribetra.sdk.exception.config.InitializationException;
import com.bribetra.sdk.error.config.NetworkConfigException;
import com.bribetra.sdk.error.config.NullDynamicConfigException;
import com.bribetra.sdk.internal.ad.AdRequest;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.MediationListener;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.TargetingParams;
import com.bribetra.sdk.mediation.rewarded.MediationRewardedAdapter;
import com.bribetra.sdk.mediation.rewarded.MediationRewardedListener;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnVideoEnded;

import org.json.JSONObject;

public final class AppNextRewardedAdapter implements MediationRewardedAdapter {

    private AppNextMediationAdapter adapter = null;
    private Activity activity = null;
    private AppNextConfig config = null;
    private RewardedVideo rewardedVideo = null;
    /**
     * Holds both the mediation listener and the rewarded listener so load results reach each of
     * them.
     */
    private AppNextLoadNotifier loader = new AppNextLoadNotifier(this);
    private MediationRewardedListener listener = null;
    private OnAdLoaded adLoadedCallback = new OnAdLoaded() {
        @Override
        public final void adLoaded(String s) {
            AppNextRewardedAdapter.this.loader.notifyLoaded();
        }
    };
    private OnAdError adErrorCallback = new OnAdError() {
        @Override
        public final void adError(String error) {
            AppNextRewardedAdapter.this.loader.notifyError(error);
        }
    };
    /**
     * The reward is granted on the network's video-ended event rather than on close.
     */
    OnVideoEnded videoEndedCallback = new OnVideoEnded() {
        @Override
        public final void videoEnded() {
            if (AppNextRewardedAdapter.this.listener != null) {
                AppNextRewardedAdapter.this.listener.onRewardEarned();
            }
        }
    };
    private OnAdClicked adClickedCallback = new OnAdClicked() {
        @Override
        public final void adClicked() {
            if (AppNextRewardedAdapter.this.listener != null) {
                AppNextRewardedAdapter.this.listener.onAdClicked(AppNextRewardedAdapter.this);
            }
        }
    };
    private OnAdClosed adClosedCallback = new OnAdClosed() {
        @Override
        public final void onAdClosed() {
            if (AppNextRewardedAdapter.this.listener != null) {
                AppNextRewardedAdapter.this.listener.onAdClosed(AppNextRewardedAdapter.this);
            }
        }
    };

    public AppNextRewardedAdapter(AppNextMediationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void initialize() throws InitializationException {
        // Checks the integration against the activity set at this point, which is null if
        // setActivity has not been called yet.
        new AppNextIntegrationChecker(this, this.activity).check();
    }

    @Override
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void setMediationListener(MediationListener mediationListener) {
        this.loader.mediationListener = mediationListener;
    }

    @Override
    public final void setListener(MediationRewardedListener listener) {
        this.listener = listener;
        // The listener is stored twice: here for shown, reward, click and close events, and in the
        // notifier for load results.
        this.loader.rewardedListener = listener;
    }

    @Override
    public final void setTargeting(TargetingParams params) {
    }

    @Override
    public final void loadConfig(JSONObject jsonFromServer) throws NetworkConfigException {
        // A null JSON is rejected with the network's name before any parsing is attempted.
        if (jsonFromServer == null) {
            throw new NullDynamicConfigException(this.getAdapter().getNetworkName());
        } else {
            this.config = new AppNextConfig(jsonFromServer);
        }
    }

    @Override
    public final boolean canHandleRequest(AdRequest request) {
        // Reports false for every request.
        return false;
    }

    @Override
    public final NetworkConfig getConfig() {
        return this.config;
    }

    @Override
    public final void loadAd() throws ConfigException {
        // Each call builds a new RewardedVideo, and all five callbacks are registered before
        // loadAd so that load results and later events reach them.
        this.rewardedVideo = new RewardedVideo(this.activity, this.config.placementId);
        this.rewardedVideo.setOnAdLoadedCallback(this.adLoadedCallback);
        this.rewardedVideo.setOnAdErrorCallback(this.adErrorCallback);
        this.rewardedVideo.setOnVideoEndedCallback(this.videoEndedCallback);
        this.rewardedVideo.setOnAdClickedCallback(this.adClickedCallback);
        this.rewardedVideo.setOnAdClosedCallback(this.adClosedCallback);
        this.rewardedVideo.loadAd();
    }

    @Override
    public final void show() {
        // onAdShown is reported right after showAd is called, not from a network callback.
        this.rewardedVideo.showAd();

        if (this.listener != null) {
            this.listener.onAdShown();
        }
    }

    @Override
    public final boolean isReady() {
        // False before loadAd and after release; otherwise it depends on the SDK reporting the
        // video as loaded.
        return this.rewardedVideo != null && this.rewardedVideo.isAdLoaded();
    }

    @Override
    public final void release() {
        // Destroys the current video and clears the reference; a second call finds null and only
        // reassigns null.
        if (this.rewardedVideo != null) {
            this.rewardedVideo.destroy();
        }
        this.rewardedVideo = null;
    }

    @Override
    public final MediationAdapter getAdapter() {
        return this.adapter;
    }

}
