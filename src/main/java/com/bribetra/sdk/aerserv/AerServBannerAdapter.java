/*
 * Wraps the library's banner view as a mediation banner adapter. loadConfig supplies the settings,
 * and load builds a library config from them, attaches the event listener and sizes a new banner
 * view. The load outcome reaches the LoadCallback through the shared AerServEventHandler, which
 * also records the preload readiness that isReady reads. getView shows the banner the first time
 * it is requested, and destroy kills it and drops its references. Clicks are the only event this
 * class handles itself, forwarding them to the BannerListener.
 */
package com.bribetra.sdk.aerserv;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.error.config.AdapterInitException;
import com.bribetra.sdk.error.config.ConfigException;
import com.bribetra.sdk.error.config.NetworkConfigException;
import com.bribetra.sdk.error.config.NullDynamicConfigException;
import com.bribetra.sdk.error.config.UnsupportedBannerSizeException;
import com.bribetra.sdk.model.Dimensions;
import com.bribetra.sdk.model.ad.AdFormat;
import com.bribetra.sdk.model.ad.AdRequest;
import com.bribetra.sdk.model.ad.BannerSize;
import com.bribetra.sdk.mediation.AdOptions;
import com.bribetra.sdk.mediation.IntegrationError;
import com.bribetra.sdk.mediation.LoadCallback;
import com.bribetra.sdk.mediation.MediationAdapter;
import com.bribetra.sdk.mediation.MediationSettings;
import com.bribetra.sdk.mediation.banner.BannerAdapter;
import com.bribetra.sdk.mediation.banner.BannerListener;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.aerserv.sdk.AerServBanner;
import com.aerserv.sdk.AerServConfig;
import com.aerserv.sdk.AerServEvent;
import com.aerserv.sdk.AerServEventListener;

import java.util.List;

import org.json.JSONObject;

/**
 * <p>AerServ banner ad adapter implementation.</p>
 */
public final class AerServBannerAdapter extends BannerAdapter {

    private AerServMediationAdapter mediationAdapter = null;
    private Context context = null;
    private BannerSize adSize = null;
    private AerServSettings settings = null;
    private AerServBanner banner = null;
    private AerServConfig config = null;
    /**
     * Guards getView so show() runs at most once per adapter; destroy does not reset it.
     */
    private boolean shown = false;
    /**
     * Shared with the event listener: it holds the LoadCallback and the preload flag that isReady
     * reads.
     */
    private AerServEventHandler eventHandler = new AerServEventHandler(this);
    private BannerListener listener = null;
    private boolean testMode;

    public AerServBannerAdapter(final AerServMediationAdapter mediationAdapter, Context activity, BannerSize adSize, boolean testMode) {
        this.mediationAdapter = mediationAdapter;
        this.context = activity;
        this.adSize = adSize;
        this.testMode = testMode;
    }

    @Override
    public final void init() throws AdapterInitException {
    }

    @Override
    public final void destroy() {
        if (this.banner != null) {
            this.banner.kill();
        }

        this.banner = null;
        this.config = null;
        this.context = null;
    }

    @Override
    public final MediationAdapter getMediationAdapter() {
        return mediationAdapter;
    }

    @Override
    public final void setListener(BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setCallback(final LoadCallback callback) {
        // The callback is kept on the event handler, not on this adapter, because the handler is
        // what reports ready and failure.
        this.eventHandler.callback = callback;
    }

    @Override
    public final void setOptions(final AdOptions options) {
    }

    /**
     * <p>Loads the adapter dynamic config.</p>
     *
     * @param dynamicConfig The mapping dynamic config.
     */
    @Override
    public final void loadConfig(JSONObject dynamicConfig) throws NetworkConfigException {
        // A null config fails at once, naming the network, instead of leaving settings null for
        // load to use.
        if (dynamicConfig == null) {
            throw new NullDynamicConfigException(this.getMediationAdapter().getName());
        }

        this.settings = new AerServSettings(dynamicConfig);
    }

    @Override
    public final boolean isRequestSupported(final AdRequest request) {
        // Always false, so this adapter never claims support for any request.
        return false;
    }

    @Override
    public final MediationSettings getSettings() {
        return this.settings;
    }

    @Override
    public final void load() throws ConfigException {
        // Loading needs both the initialized flag set by the mediation adapter's initializer and
        // an Activity context. Otherwise an integration error goes to the callback instead of an
        // exception being thrown.
        if (this.mediationAdapter.initialized && context instanceof Activity) {
            AerServConfigFactory configFactory = new AerServConfigFactory(this.settings, AdFormat.BANNER);
            this.config = configFactory.buildConfig(this.context);
            this.config.setEventListener(this.eventListener);
            this.banner = new AerServBanner(this.context);

            // getDimensions may throw UnsupportedBannerSizeException here, after the config and
            // banner have already been created.
            Dimensions dim = this.getDimensions();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(dim.width, dim.height);
            this.banner.setLayoutParams(lp);
            this.banner.configure(this.config);
        } else {
            IntegrationError error = new IntegrationError(this, IntegrationError.Reason.INTEGRATION, "AerServ cannot load ad without Activity.");
            this.eventHandler.notifyCallback(error);
        }
    }

    @Override
    public final Dimensions getDimensions() throws ConfigException {
        // BANNER_AUTO is treated as 320x50; for example, an adapter created with BANNER_AUTO gets
        // the 320x50 dimensions for its context.
        BannerSize size = (this.adSize == BannerSize.BANNER_AUTO) ? BannerSize.BANNER_320x50 : this.adSize;

        switch (size) {
            case BANNER_300x250:
            case BANNER_320x50:
            case BANNER_728x90:
                return size.getDimensions(context);

            // Any size other than the three listed is rejected with a config exception.
            default:
                throw new UnsupportedBannerSizeException(this, size);
        }
    }

    @Override
    public final boolean isReady() {
        // Ready only after load has created a banner and the handler has seen PRELOAD_READY.
        return this.banner != null && this.eventHandler.preloadReady;
    }

    @Override
    public final View getView() {
        // The first call shows the banner, and later calls return the same view without showing it
        // again.
        if (!this.shown) {
            this.shown = true;
            this.banner.show();
        }

        return this.banner;
    }

    // -- Listeners

    private final AerServEventListener eventListener = new AerServEventListener() {

        @Override
        public final void onAerServEvent(AerServEvent event, List<Object> args) {
            try {
                // The shared handler takes the preload, load and failure events; only events it
                // leaves unhandled fall through to the click check here.
                if (!eventHandler.handleEvent(event, args)) {
                    switch (event) {
                        case AD_CLICKED: {
                            if (listener != null) {
                                listener.onAdClicked(AerServBannerAdapter.this, testMode);
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            } catch (Throwable t) {
                // Any error raised in the callback is logged and reported here rather than thrown
                // back into the library's event dispatch.
                Logger.error("AerServBannerMediationAdapter#AerServEventListener.onAerServEvent", t);
                ErrorReportingHelper.report("AerServBannerMediationAdapter#AerServEventListener.onAerServEvent", AdFormat.BANNER, t);
            }
        }
    };
}
