/*
 * Ad wrapper: its first onStart launches the AdMob activity, and the next onStart calls complite,
 * which fires the static adListener once, clears it and finishes.
 */
package org.alrebex.flig.advt;

import android.os.Bundle;
import android.util.Log;

import org.alrebex.flig.App;
import org.alrebex.flig.screen.ActivitySceneBase;

public class ActivitySceneAdvt extends ActivitySceneBase {

	public interface AdtvListener {
		void onComplite();
	}

	public boolean isAdStart = false;

	public static AdtvListener adListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();

		Log.d("", String.format("ADVT onStart %s", ""));

		if (isAdStart) {
			complite();
		} else {
			isAdStart = true;
			startActivity(App.IntAdvtAdMob);
		}

	}

	@Override
	protected void onStop() {
		super.onStop();

		Log.d("", String.format("ADVT onStop %s", ""));

	}

	/**
	 * Back presses are only logged; without the super call they never close this activity.
	 */
	@Override
	public void onBackPressed() {
		Log.d("", String.format("ADVT onBack %s", ""));
	}

	protected void complite() {
		// With no listener set, complite does nothing and the activity stays open.
		if (adListener != null) {
			adListener.onComplite();
			adListener = null;

			finish();
		}
	}
}
