/*
 * Holds the AdMob unit ids and the ad permission check, which returns true for any context.
 */
package org.alrebex.flig.advt;

import android.content.Context;

public class AdvtConfig {

	public static final String ADMOB_KEY_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
	public static final String ADMOB_KEY_FULLSRC = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
	
	public static boolean isAdAllowed(Context context) {
		return true;
	}

}
