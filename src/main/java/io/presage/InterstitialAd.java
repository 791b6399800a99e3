/*
 * Runs one interstitial ad through loading and then showing, and reports each outcome to an
 * optional callback as an event method or a numeric error code. load() checks connectivity and the
 * SDK state, reads the stored profig (refreshing it once if needed), requests ads for adType,
 * config and zoneId, and passes ads with content to adManager. show() checks the same conditions
 * again, subscribes to MRAID events for each ad to report impression and close, and starts
 * InterstitialActivity with the loaded ads. adLoaded and ads are the state these paths share, so
 * show() only gets past canShow() after a load has finished.
 */
package io.presage;

import android.content.Context;

import io.presage.common.AdConfig;
import io.presage.common.PresageSdk;
import io.presage.common.PresageSdkInitCallback;
import io.presage.interstitial.PresageInterstitialCallback;
import io.presage.interstitial.ui.InterstitialActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Passed as the listener to adManager.start in loadAds, so removeAd and onAdFailed run against
 * this instance's ads and callback.
 */
public class InterstitialAd implements AdLifecycleListener {
    public static final Companion Companion = new Companion();
    private final EventTracker eventTracker;
    private final MraidBridge mraidBridge;
    private final Context context;
    private final AdConfig config;
    private PresageInterstitialCallback callback;
    private PresageSdk sdk;
    /**
     * Set true only in the adManager onLoaded callback, cleared by show() and removeAd();
     * canShow() needs it true.
     */
    private boolean adLoaded;
    private String zoneId;
    private final AdManager adManager;
    /**
     * Replaced by loadAds just before adManager starts; show() subscribes to and launches every
     * entry.
     */
    private List<Ad> ads;
    private final AdStateChecker adStateChecker;
    private final ConnectivityChecker connectivityChecker;
    private final String adType;
    private final AdRequester adRequester;
    private final ProfigStore profigStore;
    private final SdkLogger sdkLogger;

    public InterstitialAd(Context context, AdConfig config) {
        this(context, config, "interstitial");
    }

    private InterstitialAd(Context context,
                           AdConfig config,
                           SdkLogger sdkLogger,
                           ProfigStore profigStore,
                           EventTracker eventTracker,
                           MraidBridge mraidBridge,
                           AdManager adManager,
                           AdRequester adRequester,
                           ConnectivityChecker connectivityChecker,
                           AdStateChecker adStateChecker,
                           String adType) {
        this.context = context;
        this.config = config;
        this.sdkLogger = sdkLogger;
        this.profigStore = profigStore;
        this.eventTracker = eventTracker;
        this.mraidBridge = mraidBridge;
        this.adManager = adManager;
        this.adRequester = adRequester;
        this.connectivityChecker = connectivityChecker;
        this.adStateChecker = adStateChecker;
        // Starts empty, so requests made before setZoneId send "" rather than null.
        this.zoneId = "";
        this.adType = adType;
        this.ads = new ArrayList<>();
        // Used only to register the init callback in waitForSdkInit; the availability checks call
        // PresageSdk statically instead.
        sdk = PresageSdk.DEFAULT;
    }

    public InterstitialAd(Context context, AdConfig config, String adType) {
        // Only the stored context becomes the application context; adManager and adRequester
        // receive the context exactly as passed in.
        this(context.getApplicationContext(), config, SdkLogger.DEFAULT, ProfigStore.DEFAULT, EventTracker.DEFAULT,
                MraidBridge.DEFAULT,
                AdManager.Companion.create(context), new AdRequester(context), new DefaultConnectivityChecker(),
                new AdStateChecker(), adType);
    }

    /**
     * ProfigSync runs getProfigAndSyncIfNeeded, and its onSuccess hands the result, possibly null,
     * to onProfigLoaded.
     */
    private void syncProfig() {
        SdkLogger.log();
        ProfigSync.Companion
                .syncIfNeeded(this::getProfigAndSyncIfNeeded)
                .onSuccess(new Function1() {
                    @Override
                    public Object invoke(Object profigResponse) {
                        onProfigLoaded((ProfigFullResponse) profigResponse);
                        return Unit.INSTANCE;
                    }
                });
    }

    /**
     * Checks run in a fixed order: a null profig gives code 3, an invalid one gives code 2, and
     * only a valid one tracks LOAD and requests ads. A failed request gives code 0.
     */
    private void onProfigLoaded(final ProfigFullResponse profigResponse) {
        if (profigResponse == null) {
            if (callback != null) {
                callback.onAdError(3);
            }
        } else if (!profigResponse.isValid()) {
            if (callback != null) {
                callback.onAdError(2);
            }
        } else {
            EventTracker.track(new NamedEvent("LOAD"));
            adRequester.request(adType, config, zoneId)
                    .onFailure(new Function1() {
                        @Override
                        public Object invoke(Object error) {
                            if (callback != null) {
                                callback.onAdError(0);
                            }
                            return Unit.INSTANCE;
                        }
                    })
                    .onSuccess(new Function1() {
                        @Override
                        public Object invoke(Object response) {
                            AdsResponse adsResponse = (AdsResponse) response;
                            // onAdAvailable fires before loading begins, so a caller can get
                            // available followed by onAdNotLoaded or error 0.
                            if (!adsResponse.getAds().isEmpty()) {
                                if (callback != null) {
                                    callback.onAdAvailable();
                                }
                                loadAds(CollectionsUtil.toList(adsResponse.getAds()));
                            } else if (callback != null) {
                                callback.onAdNotAvailable();
                            }
                            return Unit.INSTANCE;
                        }
                    });
        }
    }

    /**
     * One empty-content ad rejects the whole batch. For example, with three ads where the second
     * has "" as content, the caller gets one onAdNotLoaded, adManager never starts, and the
     * previous ads list is kept.
     */
    private void loadAds(List<Ad> ads) {
        for (Ad ad : ads) {
            if (!(ad.getContent().length() > 0)) {
                if (callback != null) {
                    callback.onAdNotLoaded();
                }
                return;
            }
        }

        this.ads = CollectionsUtil.toList(ads);
        adManager.start(this, ads, new AdLoadCallback() {
            @Override
            public void onLoaded() {
                // Set before notifying, so a callback that calls getAdLoaded() sees true.
                adLoaded = true;

                if (callback != null) {
                    callback.onAdLoaded();
                }
            }

            @Override
            public void onFailed() {
                if (callback != null) {
                    callback.onAdError(0);
                }
            }
        });
    }

    // Refreshes the stored profig once when none is available yet.
    private ProfigFullResponse getProfigAndSyncIfNeeded() {
        // If the refresh still leaves nothing stored, null is returned and onProfigLoaded reports
        // code 3.
        ProfigFullResponse profig = ProfigStore.read(context);
        if (profig == null) {
            ProfigStore.refresh(context);
            profig = ProfigStore.read(context);
        }
        return profig;
    }

    /**
     * Reports code 1 itself, so callers just return without firing another callback.
     */
    private boolean isOffline() {
        if (!connectivityChecker.isConnected(context)) {
            if (callback != null) {
                callback.onAdError(1);
            }
            return true;
        }
        return false;
    }


    @Override
    public void removeAd(Ad ad) {
        // Clears adLoaded even when other ads remain, so show() reports onAdNotLoaded until the
        // next successful load.
        adLoaded = false;
        ads.remove(ad);
    }

    @Override
    public void onAdFailed() {
        if (callback != null) {
            callback.onAdError(4);
        }
    }

    /**
     * Defers loading until the SDK settles: success continues into syncProfig, failure gives code
     * 6, and not-initialized gives code 5.
     */
    private void waitForSdkInit() {
        sdk.addSdkInitCallback(new PresageSdkInitCallback() {
            @Override
            public void onSdkInitFailed() {
                if (callback != null) {
                    callback.onAdError(6);
                }
            }

            @Override
            public void onSdkNotInitialized() {
                if (callback != null) {
                    callback.onAdError(5);
                }
            }

            @Override
            public void onSdkInitialized() {
                syncProfig();
            }
        });
    }

    /**
     * Connectivity is checked first, then whether the SDK is still initializing, then whether it
     * is available. Only an available SDK syncs the profig straight away.
     */
    public void load() {
        if (isOffline()) return;

        if (PresageSdk.isInitializing()) {
            waitForSdkInit();
        } else if (isSdkUnavailable()) {
            if (callback != null) {
                callback.onAdError(5);
            }
        } else {
            syncProfig();
        }
    }

    private static boolean isSdkUnavailable() {
        return !PresageSdk.isAvailable();
    }

    public void show() {
        SdkLogger.log();

        // Because of short-circuiting, the offline check and its code 1 run only after canShow()
        // passes.
        if (!canShow() || isOffline()) return;

        EventTracker.track(new NamedEvent("SHOW"));

        // Cleared before the activity starts, so a second show() call reports onAdNotLoaded
        // instead of showing the same ads again.
        adLoaded = false;

        for (Ad ad: ads) {
            // One subscription per ad id, each routing MRAID events to sendShowEvent.
            MraidBridge.subscribe(ad.getId(), new Function1() {
                @Override
                public Object invoke(Object event) {
                    sendShowEvent((MraidEvent) event);
                    return Unit.INSTANCE;
                }
            });
        }

        InterstitialActivity.Companion.start(context, ads);
    }

    /**
     * Only the names impression and adClosed reach the callback; any other event is ignored.
     */
    public void sendShowEvent(MraidEvent event) {
        if ("impression".equals(event.getName())) {
            if (callback != null) {
                callback.onAdDisplayed();
            }
        } else if ("adClosed".equals(event.getName())) {
            if (callback != null) {
                callback.onAdClosed();
            }
        }
    }

    /**
     * Each check stops at the first failure and sends exactly one callback. The profig is read
     * before the loaded check but is only examined after it, so an unloaded ad reports
     * onAdNotLoaded even when the profig is missing.
     */
    private boolean canShow() {
        if (isSdkUnavailable()) {
            if (callback != null) {
                callback.onAdError(5);
            }
            return false;
        }

        ProfigFullResponse profigResponse = ProfigStore.read(context);
        if (!(adLoaded && !ads.isEmpty())) {
            if (callback != null) {
                callback.onAdNotLoaded();
            }
            return false;
        }

        if (profigResponse == null) {
            if (callback != null) {
                callback.onAdError(3);
            }
            return false;
        }

        if (!profigResponse.isValid()) {
            if (callback != null) {
                callback.onAdError(2);
            }
            return false;
        }

        // Code 7 is sent when AdStateChecker reports an ad already showing, which keeps one
        // interstitial from launching over another.
        if (AdStateChecker.isAdShowing(context)) {
            if (callback != null) {
                callback.onAdError(7);
            }
            return false;
        }

        return true;
    }

    public void setCallback(PresageInterstitialCallback callback) {
        this.callback = callback;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public boolean getAdLoaded() {
        return adLoaded;
    }

    public PresageInterstitialCallback getCallback() {
        return callback;
    }

    public static final class Companion {
        /**
         * The private constructor leaves the static Companion field as the only instance.
         */
        private Companion() {
        }
    }

}
