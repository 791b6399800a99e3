/*
 * Requests a batch of native ads from the network SDK and turns each one into a MediationNativeAd
 * for the mediation layer. loadConfig must run before loadAds, because loadAds builds the API
 * object from the parsed placement id, and setAdCount should run before it too. The SDK's load
 * callback converts and appends every returned ad to loadedAds and then reports success through
 * AppNextLoadNotifier; errors go through the same notifier. Impression, click, video and privacy
 * events are forwarded to the API object using the network ad kept inside each MediationNativeAd,
 * so they need loadAds to have run with no reset since.
 */
package com.bribetra.sdk.appnext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.config.ConfigException;
import com.bribetra.sdk.exception.config.InitializationException;
import com.bribetra.sdk.error.config.NetworkConfigException;
import com.bribetra.sdk.internal.ad.AdRequest;
import com.bribetra.sdk.internal.ad.VideoEvent;
import com.bribetra.sdk.internal.layout.NativeAdLayout;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.MediationListener;
import com.bribetra.sdk.mediation.NetworkConfig;
import com.bribetra.sdk.mediation.TargetingParams;
import com.bribetra.sdk.mediation.nativead.MediationNativeAd;
import com.bribetra.sdk.mediation.nativead.MediationNativeAdListener;
import com.bribetra.sdk.mediation.nativead.NativeMediationAdapter;
import com.appnext.appnextsdk.API.AppnextAPI;
import com.appnext.appnextsdk.API.AppnextAd;
import com.appnext.appnextsdk.API.AppnextAdRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AppNextNativeLoader implements NativeMediationAdapter {

    /**
     * Number of ads requested by loadAds; it stays 0 if setAdCount is never called.
     */
    private int adCount;
    private AppNextMediationAdapter adapter = null;
    private Context context = null;
    private AppNextConfig config = null;
    private JSONObject serverJson = null;
    private AppnextAPI api = null;
    /**
     * Accumulates converted ads across load callbacks, and only reset empties it, so hasAds and
     * getLoadedAds reflect every batch received since the last reset.
     */
    private List<MediationNativeAd> loadedAds = new ArrayList<>();
    /**
     * Relays load success or failure to the mediation listener assigned in setMediationListener.
     */
    private AppNextLoadNotifier loader = new AppNextLoadNotifier(this);
    private MediationNativeAdListener listener = null;
    private AppnextAPI.AppnextAdListener adListener = new AppnextAPI.AppnextAdListener() {
        @Override
        public final void onAdsLoaded(ArrayList<AppnextAd> arrayList) {
            // Every ad in the batch is converted and appended before notifyLoaded, so listeners
            // see the whole batch when notified.
            for (AppnextAd ad : arrayList) {
                AppNextNativeLoader.this.loadedAds.add(AppNextNativeLoader.this.toNativeAd(ad));
            }
            AppNextNativeLoader.this.loader.notifyLoaded();
        }

        @Override
        public final void onError(String error) {
            AppNextNativeLoader.this.loader.notifyError(error);
        }
    };

    public AppNextNativeLoader(AppNextMediationAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    /**
     * Returns null for a null or empty URL, so the ad has no image of that type instead of an
     * image with a blank URL.
     */
    private static MediationNativeAd.ImageInfo
    createImage(NativeAd.Image.Type type, String url) {

        MediationNativeAd.ImageInfo image = null;

        if (url != null && url.length() != 0) {
            image = new MediationNativeAd.ImageInfo(type);
            image.url = url;
        }

        return image;
    }

    private MediationNativeAd<AppnextAd> toNativeAd(AppnextAd ad) {
        // Wrapping the network ad lets the tracking methods recover it later through networkAd.
        MediationNativeAd nativeAd = new MediationNativeAd<>(this, ad);

        nativeAd.setTitle(ad.getAdTitle());
        nativeAd.setDescription(ad.getAdDescription());
        nativeAd.setCallToAction("Open");

        // The store rating arrives as a string; if it is null or not a number, parsing throws and
        // rating keeps its default.
        try {
            nativeAd.rating = Float.parseFloat(ad.getStoreRating());
        } catch (Throwable e) {
        }

        nativeAd.icon = this.createImage(NativeAd.Image.Type.ICON, ad.getImageURL());
        nativeAd.cover = this.createImage(NativeAd.Image.Type.COVER, ad.getWideImageURL());

        // A video is considered only when the SDK config enables native video; otherwise
        // nativeAd.video is not set here.
        if (this.adapter.getSdkConfig().nativeVideoEnabled) {
            boolean hasVideo = (ad.getVideoUrl() != null) && (ad.getVideoUrl().length() > 0);
            boolean hasVideo30Sec = (ad.getVideoUrl30Sec() != null) && (ad.getVideoUrl30Sec().length() > 0);

            // Prefer the full video URL, fall back to the 30-second one.
            MediationNativeAd.VideoInfo video = new MediationNativeAd.VideoInfo();
            if (hasVideo) {
                video.url = ad.getVideoUrl();
            } else if (hasVideo30Sec) {
                video.url = ad.getVideoUrl30Sec();
            }
            // When neither URL is non-empty, video.url stays null and no video is attached; for
            // example, empty strings for both give a null video.
            nativeAd.video = video.url == null ? null : video;
        }

        nativeAd.adChoices = new MediationNativeAd.AdChoicesInfo();

        return nativeAd;
    }

    @Override
    public final void initialize() throws InitializationException {
    }

    @Override
    public final void setAdCount(int count) {
        this.adCount = count;
    }

    @Override
    public final void setOptions(NativeAdOptions options) {
    }

    @Override
    public final void setMediationListener(MediationListener mediationListener) {
        this.loader.mediationListener = mediationListener;
    }

    @Override
    public final void setListener(MediationNativeAdListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setTargeting(TargetingParams params) {
    }

    @Override
    public final void loadConfig(JSONObject serverJson) throws NetworkConfigException {
        // The config is parsed before serverJson is stored, so a parse failure leaves the previous
        // JSON and config in place.
        this.config = new AppNextConfig(serverJson);
        this.serverJson = serverJson;
    }

    @Override
    public final boolean isAvailableFor(AdRequest request) {
        // Reports false for every request.
        return false;
    }

    @Override
    public final NetworkConfig getConfig() {
        return this.config;
    }

    @Override
    public final void releaseAd(NativeAd ad) {
        MediationNativeAd mediaAd = (MediationNativeAd) ad;
        mediaAd.destroy();
    }

    @Override
    public final void loadAds() throws ConfigException {
        // A new API object is created on each call, using the placement id from loadConfig and
        // replacing any earlier one.
        this.api = new AppnextAPI(this.context, this.config.placementId);
        this.api.setAdListener(this.adListener);
        // The creative type is fixed to "managed" here.
        this.api.setCreativeType("managed");

        AppnextAdRequest request = new AppnextAdRequest()
                .setCount(this.adCount);

        this.api.loadAds(request);
    }

    @Override
    public final boolean hasAds() {
        // True once at least one ad has arrived since the last reset.
        return this.loadedAds.size() > 0;
    }

    @Override
    public final void trackImpression(NativeAd ad) {
        MediationNativeAd mediaAd = (MediationNativeAd) ad;
        // Needs an API object from loadAds; after reset, api is null.
        this.api.adImpression((AppnextAd) mediaAd.networkAd);
    }

    @Override
    public final void onVideoStateChanged(NativeAd ad, VideoEvent state) {
        MediationNativeAd mediaAd = (MediationNativeAd) ad;

        // Only STARTED and COMPLETED are forwarded to the SDK; other video events are ignored.
        if (state.type == VideoEvent.Type.STARTED) {
            this.api.videoStarted((AppnextAd) mediaAd.networkAd);
        }
        if (state.type == VideoEvent.Type.COMPLETED) {
            this.api.videoEnded((AppnextAd) mediaAd.networkAd);
        }
    }

    @Override
    public final void onAdClicked(Context context, NativeAd ad) {
        MediationNativeAd mediaAd = (MediationNativeAd) ad;
        // The click is reported to the network before the mediation listener is told.
        this.api.adClicked((AppnextAd) mediaAd.networkAd);

        if (this.listener != null) {
            this.listener.onAdClicked(ad);
        }
    }

    @Override
    public final View createAdView(Context context, NativeAd ad) {
        // No views are built by this loader; all three view factory methods return null.
        return null;
    }

    @Override
    public final View createCompactView(Context context, NativeAd ad) {
        return null;
    }

    @Override
    public final View createAdViewWithLayout(Context context, NativeAd ad, NativeAdLayout adLayout, ViewGroup.LayoutParams params) {
        return null;
    }

    @Override
    public final void registerView(NativeAd ad, ViewGroup viewGroup) throws ConfigException {
        MediationNativeAd mediaAd = (MediationNativeAd) ad;
        mediaAd.attachView(viewGroup, true);
    }

    @Override
    public final Drawable getAdChoicesIcon(Context context) {
        Resources resources = context.getResources();
        String packageName = context.getApplicationInfo().packageName;
        // getIdentifier returns 0 when no mipmap with that name exists in the app's package, which
        // yields a null icon.
        int imageId = context.getResources().getIdentifier("appnext_adchoices_icon", "mipmap", packageName);
        return imageId == 0 ? null : resources.getDrawable(imageId);
    }

    @Override
    public final void onPrivacyClicked(Context context, NativeAd ad) {
        MediationNativeAd mediaAd = (MediationNativeAd) ad;
        this.api.privacyClicked((AppnextAd) mediaAd.networkAd);
    }

    @Override
    public final void reset() {
        // Dropping api forces the next loadAds to build a fresh one; clearing the list makes
        // hasAds false until new ads arrive.
        this.api = null;
        this.loadedAds.clear();
    }

    @Override
    public final MediationAdapter getAdapter() {
        return this.adapter;
    }

    @Override
    public final JSONObject getServerJson() {
        return this.serverJson;
    }

    @Override
    public final List<MediationNativeAd> getLoadedAds() {
        // Returns the same list instance that the load callback appends to and reset clears.
        return this.loadedAds;
    }

    @Override
    public final boolean supportsNativeAds() {
        return true;
    }

}
