/*
 * Wraps a BannerView in the BannerAd contract. The constructor builds the view from the config's
 * size, gives it the position's layout params with zero width and height, attaches an internal
 * event listener and starts loading at once. That listener forwards click, load, shown and both
 * kinds of error to whichever BannerListener is set when each event arrives, and drops events
 * while none is set. Subclasses supply show, setSize and isShownIn. Destroy detaches and releases
 * the view; from then on the size getters return 0 and setVisible does nothing.
 */
package com.bribetra.sdk.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bribetra.sdk.BribeTraBannerEventListener;
import com.bribetra.sdk.BannerView;
import com.bribetra.sdk.model.banner.config.AdConfig;
import com.bribetra.sdk.model.banner.config.BannerPosition;

public abstract class AbstractBannerAd implements BannerAd {

    AdConfig adConfig = null;
    Activity activity = null;
    protected BannerPosition position = null;
    protected BannerView bannerView = null;
    BannerAd.BannerListener listener = null;

    /**
     * Display errors and load errors both arrive as BannerListener.onError carrying only the
     * message, so a receiver cannot tell them apart.
     */
    private final BribeTraBannerEventListener eventListener = new BribeTraBannerEventListener() {

        @Override
        public final void onAdClicked(BannerView bannerView) {
            if (AbstractBannerAd.this.listener != null) AbstractBannerAd.this.listener.onAdClicked();
        }

        @Override
        public final void onAdLoaded(BannerView bannerView) {
            if (AbstractBannerAd.this.listener != null) AbstractBannerAd.this.listener.onAdLoaded();
        }

        @Override
        public final void onAdShown(BannerView bannerView) {
            if (AbstractBannerAd.this.listener != null) AbstractBannerAd.this.listener.onAdShown();
        }

        @Override
        public final void onError(BannerView bannerView, String error) {
            if (AbstractBannerAd.this.listener != null) AbstractBannerAd.this.listener.onError(error);
        }

        @Override
        public final void onLoadError(BannerView bannerView, String error) {
            if (AbstractBannerAd.this.listener != null) AbstractBannerAd.this.listener.onError(error);
        }

    };

    /**
     * Loading starts before the caller can call setListener, so any callback delivered before then
     * is lost. adConfig and position must be non-null, since both are dereferenced here.
     */
    public AbstractBannerAd(Activity activity, AdConfig adConfig, BannerPosition position) {
        this.activity = activity;
        this.adConfig = adConfig;
        this.position = position;

        BannerView bv = new BannerView(
                activity,
                adConfig.size
        );

        // Starts with zero width and height; ContentBannerAd.setSize later swaps in params built
        // with real sizes.
        bv.setLayoutParams(position.createLayoutParams(0, 0));
        bv.setEventListener(eventListener);
        this.bannerView = bv;
        this.bannerView.load();
    }

    @Override
    public int getWidth() {
        if (this.bannerView == null) return 0;
        else return this.bannerView.getWidth();
    }

    @Override
    public final Activity getActivity() {
        return this.activity;
    }

    @Override
    public final AdConfig getAdConfig() {
        return this.adConfig;
    }

    @Override
    public final void setListener(BannerAd.BannerListener listener) {
        this.listener = listener;
    }

    @Override
    public final BannerPosition getPosition() {
        return position;
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.bannerView != null) {
            // GONE rather than INVISIBLE, so a hidden banner also gives up its layout space.
            if (visible) this.bannerView.setVisibility(View.VISIBLE);
            else this.bannerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getHeight() {
        if (this.bannerView == null) return 0;
        else return this.bannerView.getHeight();
    }

    @Override
    public void destroy() {
        // Detaching from the parent before destroying keeps the view out of the hierarchy. Nulling
        // the field makes a second destroy a no-op, and getWidth and getHeight return 0
        // afterward.
        if (this.bannerView != null) {
            // Before show the view has no parent, and instanceof is false for null, so nothing is
            // removed in that case.
            if (this.bannerView.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) this.bannerView.getParent();
                parent.removeView(this.bannerView);
            }

            this.bannerView.destroy();
            this.bannerView = null;
        }
    }

    public final BannerView getBannerView() {
        return this.bannerView;
    }

}
