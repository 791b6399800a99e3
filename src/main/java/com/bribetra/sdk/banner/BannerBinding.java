/*
 * Keeps one process-wide registry of banner ads and exposes load, show, hide, size and visibility
 * calls keyed by an activity plus config and position names. Each public call first checks the
 * thread and, off the UI thread, reposts itself there; on it, it parses the names, finds or
 * creates the banner for that exact activity, config and position, and acts on it. The banners
 * list is guarded by its own monitor and is shared by every call, along with the popup flag and
 * the listener. Banners report back through this object, which forwards their events, and its own
 * errors as codes, to the one public listener.
 */
package com.bribetra.sdk.banner;

import android.app.Activity;

import com.bribetra.sdk.banner2.BannerAd;
import com.bribetra.sdk.banner2.BannerFlags;
import com.bribetra.sdk.banner2.ContentBannerAd;
import com.bribetra.sdk.banner2.PopupBannerAd;
import com.bribetra.sdk.error.usage.BribeTraError;
import com.bribetra.sdk.error.usage.WrappedError;
import com.bribetra.sdk.error.banner.state.BannerAlreadyOnScreenError;
import com.bribetra.sdk.model.banner.config.AdConfig;
import com.bribetra.sdk.model.banner.config.BannerPosition;
import com.bribetra.sdk.model.format.AdFormat;
import com.bribetra.sdk.util.ErrorReportingHelper;
import com.bribetra.sdk.util.Logger;
import com.bribetra.sdk.util.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every banner it creates gets this object as its listener, so banner events pass through here
 * before reaching the public listener.
 */
public final class BannerBinding implements BannerAd.BannerListener {

    /**
     * Created lazily by getInstance and never reset.
     */
    private static BannerBinding instance = null;

    /**
     * Its usePopup chooses between popup and content banners when a banner is created.
     */
    private BannerFlags config = new BannerFlags();
    /**
     * Banners created so far, one per activity, config and position. Every read and write locks
     * this list itself. Entries leave it only in hide and removeBannersNotIn, and both also
     * destroy them.
     */
    private final List<BannerAd> banners = new ArrayList<>();

    /**
     * Receives forwarded banner events and this object's own error codes; while null, all of them
     * are dropped.
     */
    public BannerAd.BannerListener listener = null;

    private BannerBinding() {
        // Singleton
    }

    /**
     * Checks the field twice, the second time while holding the class lock, so callers racing on
     * the first call do not each construct an instance.
     */
    public static BannerBinding getInstance() {
        if (BannerBinding.instance == null) {
            synchronized (BannerBinding.class) {
                if (BannerBinding.instance == null) {
                    BannerBinding.instance = new BannerBinding();
                }
            }
        }
        return BannerBinding.instance;
    }

    /**
     * Logs the error, then hands the listener only its errorCode, not its message.
     */
    private void handleError(final BribeTraError e) {
        e.log();
        if (this.listener != null) {
            this.listener.onError(e.errorCode);
        }
    }

    /**
     * Each of the four callbacks forwards to listener only when one is set.
     */
    @Override
    public final void onAdLoaded() {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
    }

    @Override
    public final void onAdShown() {
        if (this.listener != null) {
            this.listener.onAdShown();
        }
    }

    @Override
    public final void onError(String error) {
        if (this.listener != null) {
            this.listener.onError(error);
        }
    }

    @Override
    public final void onAdClicked() {
        if (this.listener != null) {
            this.listener.onAdClicked();
        }
    }

    /**
     * Lookup and creation run under one lock, so two calls with the same activity, config and
     * position cannot both add a banner. If usePopup is true the new banner is a PopupBannerAd,
     * otherwise a ContentBannerAd.
     */
    private BannerAd getOrCreateBanner(Activity activity, AdConfig adConfig, BannerPosition position) {
        BannerAd ad = null;
        synchronized (this.banners) {
            ad = this.findBanner(activity, adConfig, position);
            if (ad == null) {
                if (this.config.usePopup) {
                    ad = new PopupBannerAd(activity, adConfig, position);
                } else {
                    ad = new ContentBannerAd(activity, adConfig, position);
                }
                // The listener is set before the banner is listed, so its events go through this
                // object.
                ad.setListener(this);
                this.banners.add(ad);
            }
        }
        return ad;
    }

    /**
     * Matches by reference on all three keys, so a banner is reused only when parse returns the
     * very same config and position objects as before; equal but distinct objects create a second
     * banner.
     */
    private BannerAd findBanner(Activity activity, AdConfig adConfig, BannerPosition position) {
        synchronized (this.banners) {
            for (BannerAd banner : this.banners) {
                if (banner.getActivity() == activity) {
                    if (banner.getAdConfig() == adConfig) {
                        if (banner.getPosition() == position) {
                            return banner;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Reruns load on the UI thread; the original call has already returned, so any error is
     * reported later through the listener.
     */
    private void postLoad(final Activity activity, final String adConfigName, final String positionName) {
        ThreadUtil.runOnUiThread(
            new Runnable() {
                @Override
                public final void run() {
                    BannerBinding.this.load(activity, adConfigName, positionName);
                }
            }
        );
    }

    private void postShow(final Activity activity, final String adConfigName, final String positionName, final int width, final int height) {
        ThreadUtil.runOnUiThread(
            new Runnable() {
                @Override
                public final void run() {
                    BannerBinding.this.show(activity, adConfigName, positionName, width, height);
                }
            }
        );
    }

    private void postHide(final Activity activity) {
        ThreadUtil.runOnUiThread(
            new Runnable() {
                @Override
                public final void run() {
                    BannerBinding.this.hide(activity);
                }
            }
        );
    }

    /**
     * Copies the matches into a new list under the lock, so callers can iterate it while hide or
     * show changes the shared list.
     */
    private List<BannerAd> findBannersShownIn(Activity activity) {
        final List<BannerAd> list = new ArrayList<>();
        synchronized (this.banners) {
            for (final BannerAd bannerAd : this.banners) {
                if (bannerAd.isShownIn(activity)) {
                    list.add(bannerAd);
                }
            }
        }
        return list;
    }

    /**
     * Selects by activity alone, whether the banner is shown or not.
     */
    private List<BannerAd> findBannersOf(Activity activity) {
        final List<BannerAd> list = new ArrayList<>();
        synchronized (this.banners) {
            for (final BannerAd bannerAd : this.banners) {
                if (bannerAd.getActivity() == activity) {
                    list.add(bannerAd);
                }
            }
        }
        return list;
    }

    /**
     * Drops banners of other activities from the list and destroys them, as hide does.
     */
    private void removeBannersNotIn(final Activity activity) {
        synchronized (this.banners) {
            final Iterator<BannerAd> iterator = this.banners.iterator();
            while (iterator.hasNext()) {
                final BannerAd bannerAd = iterator.next();
                if (bannerAd.getActivity() != activity) {
                    // Removal goes through the iterator; removing from the list during iteration
                    // would throw ConcurrentModificationException.
                    iterator.remove();
                    bannerAd.destroy();
                }
            }
        }
    }

    /**
     * Only ensures a banner exists for the activity, config and position; it never calls show. A
     * null activity returns silently, with no listener call.
     */
    public final void load(final Activity activity, final String adConfigName, final String positionName) {
        if (activity == null) {
            return;
        }
        try {
            // Off the UI thread the work is reposted and this call returns at once.
            if (!ThreadUtil.isUiThread()) {
                this.postLoad(activity, adConfigName, positionName);
                return;
            }
            Logger.debug("BribeTra.Banner.load()");
            final AdConfig adConfig = AdConfig.parse(adConfigName);
            BannerPosition position = BannerPosition.parse(positionName);
            // Auto-sized banners use an adjusted position
            if (adConfig == AdConfig.BANNER_AUTO) {
                position = position.toAutoPosition();
            }
            // The banner is discarded here; a later show with the same names finds and reuses it.
            this.getOrCreateBanner(activity, adConfig, position);
        } catch (final BribeTraError bannerLoadError) {
            // SDK errors such as unrecognized names reach the listener as their own code.
            this.handleError(bannerLoadError);
        } catch (final Throwable t) {
            // Any other throwable is wrapped so the listener still gets an error code, and it is
            // also reported for the banner format.
            final WrappedError wrappedError = new WrappedError(t);
            ErrorReportingHelper.report("BribeTraBannerBinding.load", AdFormat.BANNER, t);
            this.handleError(wrappedError);
        }
    }

    /**
     * Shows one banner in the activity at the given size, creating it if load was not called
     * first.
     */
    public final void show(final Activity activity, final String adConfigName, final String positionName, final int width, final int height) {
        if (activity == null) {
            return;
        }
        try {
            if (!ThreadUtil.isUiThread()) {
                this.postShow(activity, adConfigName, positionName, width, height);
                return;
            }
            Logger.debug("BribeTra.Banner.show()");
            // Runs before the on-screen check, so moving to a new activity destroys the old
            // activity's banners instead of counting them.
            this.removeBannersNotIn(activity);
            // Only banners of this activity are checked. Example: two shows in one activity with
            // different positions; the second raises BannerAlreadyOnScreenError, and the listener
            // gets that code.
            if (!this.findBannersShownIn(activity).isEmpty()) {
                throw new BannerAlreadyOnScreenError();
            }
            final AdConfig adConfig = AdConfig.parse(adConfigName);
            BannerPosition position = BannerPosition.parse(positionName);
            // Auto-sized banners use an adjusted position
            if (adConfig == AdConfig.BANNER_AUTO) {
                position = position.toAutoPosition();
            }
            final BannerAd banner = this.getOrCreateBanner(activity, adConfig, position);
            // The size is applied before show, on every call, even when the banner is reused.
            banner.setSize(width, height);
            banner.show();
        } catch (final BribeTraError bannerShowError) {
            this.handleError(bannerShowError);
        } catch (final Throwable t) {
            final WrappedError wrappedError = new WrappedError(t);
            ErrorReportingHelper.report("BribeTraBannerBinding.show", AdFormat.BANNER, t);
            this.handleError(wrappedError);
        }
    }

    /**
     * Destroys every banner of the activity, shown or not. Failures here are logged and reported,
     * but the listener is not told.
     */
    public final void hide(final Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            if (!ThreadUtil.isUiThread()) {
                this.postHide(activity);
            } else {
                Logger.debug("BribeTra.Banner.hide()");
                synchronized (this.banners) {
                    // Iterates over a copy from findBannersOf, so removing from banners inside the
                    // loop does not disturb the iteration.
                    for (final BannerAd bannerAd : this.findBannersOf(activity)) {
                        this.banners.remove(bannerAd);
                        bannerAd.destroy();
                    }
                }
            }
        } catch (final Throwable t) {
            new WrappedError(t).log();
            ErrorReportingHelper.report("BribeTraBannerBinding.hide", AdFormat.BANNER, t);
        }
    }

    /**
     * Returns the height of the banner shown in the activity, or 0 when the activity is null, none
     * is shown, or anything throws.
     */
    public final int getHeight(final Activity activity) {
        if (activity == null) {
            return 0;
        }
        int n = 0;
        try {
            if (!ThreadUtil.isUiThread()) {
                // Off the UI thread it reruns getHeight there through callOnUiThread, passing 0 as
                // its second argument, and returns that result.
                return ThreadUtil.callOnUiThread(new Callable<Integer>() {
                    @Override
                    public final Integer call() throws Exception {
                        return BannerBinding.this.getHeight(activity);
                    }
                }, 0).intValue();
            }
            Logger.debug("BribeTra.Banner.getHeight()");
            final List<BannerAd> bannersShownIn = this.findBannersShownIn(activity);
            if (!bannersShownIn.isEmpty()) {
                // Only the first shown banner is measured; show's on-screen check keeps it to one
                // per activity.
                n = bannersShownIn.get(0).getHeight();
            }
        } catch (final Throwable t) {
            Logger.error("BribeTraBannerBinding.getHeight", t);
            ErrorReportingHelper.report("BribeTraBannerBinding.getHeight", AdFormat.BANNER, t);
            // A failure gives 0, the same as having no banner.
            n = 0;
        }
        return n;
    }

    /**
     * Mirrors getHeight, measuring width instead.
     */
    public final int getWidth(final Activity activity) {
        if (activity == null) {
            return 0;
        }
        int n = 0;
        try {
            if (!ThreadUtil.isUiThread()) {
                return ThreadUtil.callOnUiThread(new Callable<Integer>() {
                    @Override
                    public final Integer call() throws Exception {
                        return BannerBinding.this.getWidth(activity);
                    }
                }, 0).intValue();
            }
            Logger.debug("BribeTra.Banner.getWidth()");
            final List<BannerAd> bannersShownIn = this.findBannersShownIn(activity);
            if (!bannersShownIn.isEmpty()) {
                n = bannersShownIn.get(0).getWidth();
            }
        } catch (final Throwable t) {
            Logger.error("BribeTraBannerBinding.getWidth", t);
            ErrorReportingHelper.report("BribeTraBannerBinding.getWidth", AdFormat.BANNER, t);
            n = 0;
        }
        return n;
    }

    /**
     * Applies to the banners shown in the activity and does nothing if there are none. Errors are
     * logged and reported, not sent to the listener.
     */
    public final void setVisible(final Activity activity, final boolean visible) {
        try {
            if (!ThreadUtil.isUiThread()) {
                ThreadUtil.runOnUiThread(
                    new Runnable() {
                        @Override
                        public final void run() {
                            BannerBinding.this.setVisible(activity, visible);
                        }
                    }
                );
            } else {
                Logger.debug("BribeTra.Banner.setVisible()");
                final Iterator<BannerAd> iterator = this.findBannersShownIn(activity).iterator();
                while (iterator.hasNext()) {
                    iterator.next().setVisible(visible);
                }
            }
        } catch (final Throwable t) {
            Logger.error("BribeTraBannerBinding.setVisible", t);
            ErrorReportingHelper.report("BribeTraBannerBinding.setVisible", AdFormat.BANNER, t);
        }
    }
}
