/*
 * Loads Facebook native banner ads, which have an icon and no cover, through the same batch flow.
 * Each ad is built from the placement id, wrapped with flags for network-rendered views and an
 * icon view, and registered with the MediaView found inside the layout's NativeAdIconView. loadAds
 * refuses with an integration error unless the options use an icon view for the icon.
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
import com.facebook.ads.NativeBannerAd;

import java.util.Arrays;
import java.util.List;

public final class FacebookNativeBannerAdManager extends AbstractFacebookNativeAdManager<NativeBannerAd> {

    public FacebookNativeBannerAdManager(Context context, FacebookMediationAdapter mediationAdapter, FacebookPlacement placement, int adCount, NativeAdOptions adOptions) {
        super(context, mediationAdapter, placement, adCount, adOptions);
    }

    @Override
    protected final MediationNativeAd<NativeBannerAd> wrapAd(NativeBannerAd nativeAd) {
        MediationNativeAd mediationAd = super.wrapAd(nativeAd);

        mediationAd.usesNetworkViews = true;
        // Sets hasIconView where the cover variant sets hasCoverView and hasImages.
        mediationAd.hasIconView = true;

        return mediationAd;
    }

    @Override
    protected final NativeBannerAd createNativeAd(Context context, FacebookPlacement placement) {
        return new NativeBannerAd(context, placement.placementId);
    }

    @Override
    public final void loadAds() {
        // Checked before any request, so nothing enters pendingAds and only onIntegrationError
        // fires; listener must already be set, since it is called without a null check.
        if (!this.adOptions.usesIconViewForIcon()) {
            IntegrationError error = new IntegrationError(
                    this.mediationAdapter,
                    IntegrationError.Kind.INTEGRATION,
                    "Facebook requires a NativeAdIconView to display the cover."
            );
            this.listener.onIntegrationError(error);
        } else {
            super.loadAds();
        }
    }

    @Override
    protected final void registerView(NativeBannerAd nativeAd, View view, NativeAdIconView icon, NativeAdMediaView media, List<View> views) throws ConfigException {
        // The media parameter is unused here; a banner registers only the icon.
        MediaView mediaIcon = ViewFinder.findView(icon, MediaView.class);

        // Without a MediaView in the icon view the ad cannot be registered, so link fails with
        // this ConfigException.
        if (mediaIcon == null) {
            List<String> args = Arrays.asList(
                    "- Make sure you include the NativeAdIconView in you native ad layout.",
                    "- Make sure you call setNativeAd() on the NativeAdIconView before calling BribeTra.Native.link() on low-level implementation."
            );

            throw new ConfigException(
                    "Unable to find a AdIconView inside the native ad view group. To solve this issue:",
                    args
            );
        } else {
            // Facebook's three-argument form takes the ad view, the icon media view and the views
            // to register for clicks.
            nativeAd.registerViewForInteraction(
                    view,
                    mediaIcon,
                    views
            );
        }
    }

}
