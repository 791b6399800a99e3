/*
 * Loads an AdMob interstitial on creation and shows it as soon as it loads; the activity finishes
 * when loading fails or when the ad is closed. isAdStart makes any second onStart finish the
 * activity, and isAdLoad keeps the back button inactive until an ad has loaded.
 */
package org.alrebex.flig.advt;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.alrebex.flig.screen.ActivitySceneBase;

public class ActivitySceneAdvtAdMob extends ActivitySceneBase {

	private InterstitialAd interstitialAd;

	private boolean isAdLoad = false;
	private boolean isAdStart = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("", String.format("AD onCreate %s", ""));

		setContentView(new LoadViewTask() {
			@Override
			public View doLoadView(Activity activity) {

				return null;
			}
		});

		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(AdvtConfig.ADMOB_KEY_FULLSRC);

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("", String.format("AD onAdLoaded %s", ""));

				// show() runs before isAdLoad is set, so back stays ignored until this callback
				// finishes.
				interstitialAd.show();

				super.onAdLoaded();
				isAdLoad = true;
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("", String.format("AD onAdFailedToLoad %s", ""));
				// A failed load finishes at once, since back would stay ignored with isAdLoad
				// still false.
				finish();
				super.onAdFailedToLoad(errorCode);
			}

			@Override
			public void onAdClosed() {
				Log.d("", String.format("AD onAdClosed %s", ""));
				finish();
				super.onAdClosed();
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);

	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.d("", String.format("AD onStart %s", ""));

		// The first onStart only sets the flag; any later onStart finishes the activity.
		if (isAdStart) {
			finish();
		} else {
			isAdStart = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d("", String.format("AD onStop %s", ""));

	}

	@Override
	public void onBackPressed() {
		Log.d("", String.format("AD onBack %s", ""));

		// Before an ad loads, back does nothing.
		if (isAdLoad) {
			super.onBackPressed();
		}
	}

}
