// Stand-in for AdMob's full-screen ad (com.google.android.gms.ads.InterstitialAd of the Google Mobile
// Ads SDK): loadAd reports onAdLoaded and show reports onAdClosed, each posted to the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static Integer failCode = null;

	/** For tests only: the next loadAd reports onAdFailedToLoad(errorCode) instead. */
	public static void failNextLoad(int errorCode) {
		failCode = errorCode;
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private AdListener listener;

	public InterstitialAd(Context context) {}

	public void setAdUnitId(String adUnitId) {}

	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}

	public void loadAd(AdRequest request) {
		final Integer code = failCode;
		failCode = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (code != null) listener.onAdFailedToLoad(code);
				else listener.onAdLoaded();
			}
		});
	}

	/**
	 * This reports onAdClosed even when no ad is loaded, whereas Google's show does nothing then.
	 */
	public void show() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onAdClosed();
			}
		});
	}
}
