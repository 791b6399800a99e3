// Stand-in for the ad service's banner view, which loads and shows a banner ad. There is no ad
// service here: load puts in a blank placeholder of the size it is given ("320x50" in dp, the full
// width and 50dp for "auto") and reports onAdLoaded; attached to a window, it reports onAdShown.
// Each answer is posted to the main thread.
package com.bribetra.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String size;
    private BribeTraBannerEventListener eventListener = null;

    public BannerView(Activity activity, String size) {
        super(activity);
        this.size = size;
    }

    public void setEventListener(BribeTraBannerEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void load() {
        this.handler.post(() -> {
            if (this.eventListener == null) return; // destroyed meanwhile
            float dp = this.getResources().getDisplayMetrics().density;
            String[] wh = "auto".equals(this.size) ? new String[] {"-1", "50"} : this.size.split("x");
            int w = Integer.parseInt(wh[0]);
            this.addView(new View(this.getContext()), new LayoutParams(w < 0 ? LayoutParams.MATCH_PARENT : Math.round(w * dp),
                    Math.round(Integer.parseInt(wh[1]) * dp)));
            this.eventListener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.handler.post(() -> {
            if (this.eventListener != null) this.eventListener.onAdShown(this);
        });
    }

    public void destroy() {
        this.eventListener = null;
        this.removeAllViews();
    }
}
