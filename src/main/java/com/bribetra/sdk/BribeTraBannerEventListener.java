/*
 * Banner event callbacks, each given the BannerView concerned, so one listener can serve several
 * banners.
 */
package com.bribetra.sdk;

public interface BribeTraBannerEventListener {
    void onAdClicked(BannerView bannerView);

    void onAdLoaded(BannerView bannerView);

    void onAdShown(BannerView bannerView);

    void onError(BannerView bannerView, String error);

    void onLoadError(BannerView bannerView, String error);
}
