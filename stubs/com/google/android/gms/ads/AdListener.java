// Stand-in for AdMob's ad event listener (com.google.android.gms.ads.AdListener of the Google Mobile Ads SDK).
package com.google.android.gms.ads;

public class AdListener {

	/**
	 * Google's AdListener also has onAdOpened, which this stub lacks.
	 */
	public void onAdLoaded() {}

	public void onAdFailedToLoad(int errorCode) {}

	public void onAdClosed() {}
}
