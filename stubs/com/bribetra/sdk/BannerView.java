// Stand-in for the ad service's banner view, which loads and shows a banner ad. There is no ad
// service here: the view stays empty and load reports nothing.
package com.bribetra.sdk;

import android.app.Activity;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private BribeTraBannerEventListener eventListener = null;

    public BannerView(Activity activity, String size) {
        super(activity);
    }

    public void setEventListener(BribeTraBannerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void load() {
    }

    public void destroy() {
        this.eventListener = null;
        this.removeAllViews();
    }
}
