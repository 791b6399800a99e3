/*
 * Requests a batch of Facebook native ads and reports the outcome to its listener. loadAds makes
 * adCount ads through the subclass factory, gives each the shared callback, starts each with all
 * media cached and records it in pendingAds. Each callback removes its ad under the manager's
 * lock, and successes are wrapped and appended to loadedAds. The callback that empties pendingAds
 * notifies: success gives onAdLoaded, a network error gives onError even if earlier ads loaded,
 * and a thrown exception gives onAdLoaded if any ad loaded, else onException. link binds a wrapped
 * ad to a layout and passes the found views to registerView.
 */
package com.bribetra.sdk.facebook.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.AdChoicesView;
import com.bribetra.sdk.NativeAd;
import com.bribetra.sdk.NativeAdIconView;
import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.config.ConfigException;
import com.bribetra.sdk.facebook.FacebookConfig;
import com.bribetra.sdk.facebook.FacebookMediationAdapter;
import com.bribetra.sdk.facebook.FacebookPlacement;
import com.bribetra.sdk.model.ads.AdFormat;
import com.bribetra.sdk.mediation.IntegrationError;
import com.bribetra.sdk.mediation.nativead.MediationNativeAd;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.StringUtil;
import com.bribetra.sdk.util.view.ViewFinder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class AbstractFacebookNativeAdManager<T extends NativeAdBase> {

    private FacebookPlacement placement;
    private int adCount;
    NativeAdOptions adOptions;
    private Context context = null;
    /**
     * Holds ads whose load has started but which have had no callback yet. It is guarded by the
     * manager's monitor, and its becoming empty is what triggers notification.
     */
    List<T> pendingAds = new ArrayList<>();
    /**
     * Wrapped ads, in the order their loads succeeded.
     */
    public List<MediationNativeAd<T>> loadedAds = new ArrayList<>();
    /**
     * Checked at notification time; if it is still null when the last callback arrives, that
     * batch's outcome is never reported.
     */
    public AdLoadListener listener = null;
    FacebookMediationAdapter mediationAdapter = null;

    public AbstractFacebookNativeAdManager(Context context, FacebookMediationAdapter mediationAdapter, FacebookPlacement placement, int adCount, NativeAdOptions adOptions) {
        this.context = context;
        this.mediationAdapter = mediationAdapter;
        this.placement = placement;
        this.adCount = adCount;
        this.adOptions = adOptions;
    }

    /**
     * Wraps a loaded Facebook ad; subclasses override this to set format-specific flags.
     */
    protected MediationNativeAd<T> wrapAd(T nativeAd) {
        FacebookConfig sdkConfig = (FacebookConfig) this.mediationAdapter.getNetworkConfig().get();
        MediationNativeAd<T> mna = new MediationNativeAd<T>(this.mediationAdapter, nativeAd);

        mna.setCallToAction(nativeAd.getAdCallToAction());

        // titleMode holds one value, so at most one of these four ifs runs; for any other mode,
        // title and description stay unset while the call to action is still set.
        if (sdkConfig.titleMode == FacebookConfig.TitleMode.ADVERTISER_NAME) {
            mna.setTitle(nativeAd.getAdvertiserName());
            mna.setDescription(nativeAd.getAdBodyText());
        } if (sdkConfig.titleMode == FacebookConfig.TitleMode.HEADLINE) {
            mna.setTitle(nativeAd.getAdHeadline());
            mna.setDescription(nativeAd.getAdBodyText());
        } if (sdkConfig.titleMode == FacebookConfig.TitleMode.ADVERTISER_NAME_AND_HEADLINE) {
            mna.setTitle(StringUtil.join(
                    " - ",
                    nativeAd.getAdvertiserName(),
                    nativeAd.getAdHeadline()
            ));
            mna.setDescription(nativeAd.getAdBodyText());
        } if (sdkConfig.titleMode == FacebookConfig.TitleMode.ADVERTISER_NAME_AND_HEADLINE_IN_BODY) {
            mna.setTitle(nativeAd.getAdvertiserName());
            mna.setDescription(StringUtil.join(
                    " - ",
                    nativeAd.getAdHeadline(),
                    nativeAd.getAdBodyText()
            ));
        }

        // An empty Image object, so coverImage is non-null after wrapping even though nothing is
        // filled in here.
        mna.coverImage = new MediationNativeAd.Image();

        return mna;
    }

    protected abstract T createNativeAd(Context context, FacebookPlacement placement);

    public void loadAds() {
        // Callbacks take this same monitor, so one delivered on another thread waits until every
        // ad is in pendingAds. Otherwise the list could empty early and report a partial batch.
        synchronized (this) {
            // An adCount of 0 or less starts nothing, so no callback fires and the listener hears
            // nothing.
            for (int i=0; i < this.adCount; i++) {
                T nativeAd = this.createNativeAd(this.context, this.placement);

                nativeAd.setAdListener(nativeAdListener);

                nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);        // download icon AND full-size image

                this.pendingAds.add(nativeAd);
            }
        }
    }

    public final void link(NativeAd naos, ViewGroup view) throws ConfigException {
        // naos must be a MediationNativeAd, or this cast throws ClassCastException; its network ad
        // is assumed to be of type T.
        MediationNativeAd<T> mediationAd = (MediationNativeAd<T>) naos;

        mediationAd.bindView(view, false);

        NativeAdIconView icon = ViewFinder.findView(view, NativeAdIconView.class);
        NativeAdMediaView media = ViewFinder.findView(view, NativeAdMediaView.class);
        List<View> views = ViewFinder.findViews(
                view,
                Arrays.asList(NativeAdMediaView.class, NativeAdIconView.class, AdChoicesView.class),
                Arrays.asList(ViewGroup.class, NativeAdIconView.class, NativeAdMediaView.class, AdChoicesView.class)
        );

        // Passes the wrapped Facebook ad; a ConfigException from the subclass propagates out of
        // link.
        this.registerView(mediationAd.networkAd, view, icon, media, views);
    }

    protected abstract void registerView(T nativeAd, View view, NativeAdIconView icon, NativeAdMediaView media, List<View> views) throws ConfigException;

    /**
     * Impression, media-download and click events are ignored; only load success and failure
     * change the batch.
     */
    private final NativeAdListener nativeAdListener = new NativeAdListener() {

        @Override
        public final void onLoggingImpression(Ad ad) {
        }

        @Override
        public final void onMediaDownloaded(Ad ad) {
        }

        @Override
        public final void onError(Ad ad, AdError error) {
            try {
                T nativeAd =  (T) ad;

                synchronized (AbstractFacebookNativeAdManager.this) {
                    AbstractFacebookNativeAdManager.this.pendingAds.remove(nativeAd);

                    if (AbstractFacebookNativeAdManager.this.listener != null) {
                        // Only the last outstanding ad reports. For example, with three ads where
                        // two load and the third fails last, onError fires even though loadedAds
                        // holds two. If the failure comes first and the other two load after it,
                        // onAdLoaded fires instead.
                        if (AbstractFacebookNativeAdManager.this.pendingAds.isEmpty()) {
                            AbstractFacebookNativeAdManager.this.listener.onError(error);
                        }
                    }
                }
            } catch (Throwable tr) {
                Logger.error("AbstractFacebookNativeAdManager#nativeAdListener.onError", tr);
                ErrorReportingHelper.report(
                        "AbstractFacebookNativeAdManager#nativeAdListener.onError",
                        AdFormat.NATIVE,
                        tr
                );

                // Runs outside the lock, after the failure is logged and reported; this refers to
                // the callback object, which owns the helper.
                this.notifyAdLoadingFailed(tr);
            }
        }

        @Override
        public final void onAdLoaded(Ad ad) {
            try {
                T nativeAd =  (T) ad;

                synchronized (AbstractFacebookNativeAdManager.this) {
                    AbstractFacebookNativeAdManager.this.pendingAds.remove(nativeAd);

                    // Wrapped while still locked. If wrapAd throws, the ad is already out of
                    // pendingAds but not in loadedAds, and the catch below decides what to report.
                    MediationNativeAd<T> mna = AbstractFacebookNativeAdManager.this.wrapAd(nativeAd);

                    AbstractFacebookNativeAdManager.this.loadedAds.add(mna);

                    if (AbstractFacebookNativeAdManager.this.listener != null) {
                        if (AbstractFacebookNativeAdManager.this.pendingAds.isEmpty()) {
                            AbstractFacebookNativeAdManager.this.listener.onAdLoaded();
                        }
                    }
                }
            } catch (Throwable tr) {
                Logger.error("AbstractFacebookNativeAdManager#nativeAdListener.onAdLoaded", tr);
                ErrorReportingHelper.report(
                        "AbstractFacebookNativeAdManager#nativeAdListener.onAdLoaded",
                        AdFormat.NATIVE,
                        tr
                );

                this.notifyAdLoadingFailed(tr);
            }
        }

        @Override
        public final void onAdClicked(Ad ad) {
        }

        // Once no request is pending, reports success if at least one ad loaded before the
        // exception; otherwise it passes the exception on. While requests are pending, the last
        // one to finish notifies. Failures here are only logged.
        private void notifyAdLoadingFailed(Throwable tr) {
            try {
                if (AbstractFacebookNativeAdManager.this.listener != null && AbstractFacebookNativeAdManager.this.pendingAds.isEmpty()) {
                    if (AbstractFacebookNativeAdManager.this.loadedAds.isEmpty()) {
                        AbstractFacebookNativeAdManager.this.listener.onException(tr);
                    } else {
                        AbstractFacebookNativeAdManager.this.listener.onAdLoaded();
                    }
                }
            } catch (Throwable tr2) {
                Logger.error("AbstractFacebookNativeAdManager#nativeAdListener.notifyAdLoadingFailed", tr2);
                ErrorReportingHelper.report(
                        "AbstractFacebookNativeAdManager#nativeAdListener.notifyAdLoadingFailed",
                        AdFormat.NATIVE,
                        tr2
                );
            }
        }

    };

    /**
     * onIntegrationError is raised by the subclasses' loadAds before any request; the other three
     * report how a batch ended, as traced in the callbacks.
     */
    public interface AdLoadListener {

        void onIntegrationError(IntegrationError integrationError);

        void onError(AdError error);

        void onAdLoaded();

        void onException(Throwable tr);

    }

}
