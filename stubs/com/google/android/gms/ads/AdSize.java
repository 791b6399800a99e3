// Stand-in for AdMob's banner size (com.google.android.gms.ads.AdSize of the Google Mobile Ads SDK).
package com.google.android.gms.ads;

public class AdSize {

	/**
	 * It holds no dimensions here, while Google's constant spans the screen width.
	 */
	public static final AdSize SMART_BANNER = new AdSize();
}
