// Stand-in for the AdMob banner view (com.google.android.gms.ads.AdView of the Google Mobile Ads SDK):
// an empty view of no size; its calls do nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {}

	public void setAdSize(AdSize adSize) {}

	public void loadAd(AdRequest request) {}

	public void resume() {}

	public void pause() {}

	public void destroy() {}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// This view always measures 0x0, whereas Google's AdView takes the size of its banner.
		setMeasuredDimension(0, 0);
	}
}
