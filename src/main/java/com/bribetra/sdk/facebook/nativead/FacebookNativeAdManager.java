/*
 * Loads Facebook native ads that carry a cover. Each ad is built from the placement id and wrapped
 * with flags marking that the network's own views render it with a cover and images. It is
 * registered with the MediaView found in the layout's NativeAdMediaView plus any MediaView in its
 * NativeAdIconView. loadAds refuses with an integration error unless the options use a media view
 * for the cover, because registration fails without that MediaView.
 */
package com.bribetra.sdk.facebook.nativead;

import android.content.Context;
import android.view.View;

import com.bribetra.sdk.NativeAdIconView;
import com.bribetra.sdk.NativeAdMediaView;
import com.bribetra.sdk.NativeAdOptions;
import com.bribetra.sdk.error.config.ConfigException;
import com.bribetra.sdk.facebook.FacebookMediationAdapter;
import com.bribetra.sdk.facebook.FacebookPlacement;
import com.bribetra.sdk.mediation.IntegrationError;
import com.bribetra.sdk.mediation.nativead.MediationNativeAd;
import com.bribetra.sdk.util.view.ViewFinder;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.Arrays;
import java.util.List;

public final class FacebookNativeAdManager extends AbstractFacebookNativeAdManager<NativeAd> {

    public FacebookNativeAdManager(Context context, FacebookMediationAdapter mediationAdapter, FacebookPlacement placement, int adCount, NativeAdOptions adOptions) {
        super(context, mediationAdapter, placement, adCount, adOptions);
    }

    @Override
    protected final MediationNativeAd<NativeAd> wrapAd(NativeAd nativeAd) {
        MediationNativeAd mediationAd = super.wrapAd(nativeAd);

        // These flags are added on top of the base wrapping; the banner variant sets hasIconView
        // instead.
        mediationAd.usesNetworkViews = true;
        mediationAd.hasCoverView = true;
        mediationAd.hasImages = true;

        return mediationAd;
    }

    @Override
    protected final NativeAd createNativeAd(Context context, FacebookPlacement placement) {
        return new NativeAd(context, placement.placementId);
    }

    @Override
    public final void loadAds() {
        // The check runs before any request, so nothing enters pendingAds and only
        // onIntegrationError fires.
        if (!this.adOptions.usesMediaViewForCover()) {
            IntegrationError error = new IntegrationError(
                    this.mediationAdapter,
                    IntegrationError.Kind.INTEGRATION,
                    "Facebook requires a NativeAdMediaView to display the cover."
            );
            // listener must be set before loadAds, since it is called here without a null check.
            this.listener.onIntegrationError(error);
        } else {
            super.loadAds();
        }
    }

    @Override
    protected final void registerView(NativeAd nativeAd, View view, NativeAdIconView icon, NativeAdMediaView media, List<View> views) throws ConfigException {
        // The icon is optional and may be null here; only the cover MediaView is required.
        MediaView mediaIcon = ViewFinder.findView(icon, MediaView.class);
        MediaView mediaCover = ViewFinder.findView(media, MediaView.class);

        if (mediaCover == null) {
            List<String> args = Arrays.asList(
                    "- Make sure you include the NativeAdMediaView in you native ad layout.",
                    "- Make sure you call setNativeAd() on the NativeAdMediaView before calling BribeTra.Native.link() on low-level implementation."
            );

            throw new ConfigException(
                    "Unable to find a MediaView inside the native ad view group. To solve this issue:",
                    args
            );
        } else {
            // Facebook's four-argument form takes the ad view, the cover media view, the icon
            // media view and the views to register for clicks.
            nativeAd.registerViewForInteraction(
                    view,
                    mediaCover,
                    mediaIcon,
                    views
            );
        }
    }

}
