/*
 * Shows a ScenaDialog as the content view with a Google Mobile Ads banner pinned at the bottom,
 * and fades the dialog with its own light and dark calls. The most recently created instance is
 * kept in the static curentDialog until it is destroyed. Content set before onStart is installed
 * directly. After start, the dialog runs light(-500), is installed, then runs dark(500). finish
 * runs light(-500) and finishes the activity only when that ends, firing onFinish at most once.
 */
package org.alrebex.flig.screen;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.alrebex.flig.scena.ScenaDialog;

public class ActivitySceneDialog extends ActivityBase {
		
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at this instance, so
	 * destroying an older dialog does not unset a newer one.
	 */
	public static ActivitySceneDialog curentDialog = null;
	
	public static final int CodReqDialogPause = 1;
	public static final int CodResExit = 10;
	public static final int CodResRestart = 11;
	public static final int CodResVideo = 12;
	
	public static final String INDEX_WORLD = "index_world";
	public static final String INDEX_LEVEL = "index_level";
	public static final String ACCOUNT_HERO = "account_hero";
	public static final String ACCOUNT_ARM = "account_arm";
	public static final String ACCOUNT_OPPON = "account_oppon";
	public static final String HELP_IMAGES = "help_images";
	public static final String PRIZE_IMAGE = "prize_image";
	public static final String HERO_IMAGE = "hero_image";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       	    adView = new AdView(this);
       	    adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
       	    adView.setAdSize(AdSize.SMART_BANNER);
       	    
       	    flBanner = new FrameLayout(this);
       	    flBanner.addView(adView);

       	    AdRequest adRequest = new AdRequest.Builder().build();
       	    adView.loadAd(adRequest);
       	    curentDialog = this;
	}
	
	private AdView adView;
	private FrameLayout flBanner;

 	private ScenaDialog dialogView;
 	
    @Override
	public void setContentView(View view) {
    	// Views that are not a ScenaDialog are ignored.
    	if (view instanceof ScenaDialog) {
	    	dialogView = (ScenaDialog)view;
	        dialogView.setActivityShow(this);
	        if (!started) {
	            setView(dialogView);
	        } else {
		        dialogView.light(-500, new ScenaDialog.OnLightEndListener() {
					@Override
					public void onLightEnd() {
						setView(dialogView);
						Log.d("", "ActyvitySceneDialog.setContentView");
				    	dialogView.dark(500, null);
					}
				});
	        }	        
    	}    	
    } 
    
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
    		FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    
    /**
     * super.setContentView replaces all window content, so the banner is appended again after each
     * view; addContentView layers it on top, full width and wrap_content high, at the bottom.
     */
    private void setView(View view) {
    	super.setContentView(view);
        super.addContentView(flBanner, params);
    }
    
    /**
     * Set after the first onStart and never cleared in this class.
     */
    boolean started = false;
    
    @Override
    protected void onStart() {
    	// dialogView must already have been set through setContentView before onStart, or this
    	// call throws NullPointerException.
    	dialogView.dark(500, null);
        super.onStart();
        started = true;
        Log.d("", String.format("onStartDialog %s", ""));
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        Log.d("", String.format("onStopDialog %s", ""));
    }
    
    @Override
    protected void onResume() {
    	// Resuming and pausing the banner keeps it in step with the activity lifecycle.
    	adView.resume();
        super.onResume();
        if(dialogView != null){
        	dialogView.onResumeView();
        }
    }
    
    @Override
    protected void onPause() {
    	adView.pause();
        super.onPause();
        if(dialogView != null){
        	dialogView.onPauseView();
        }
    }

    @Override
    public void finish() {
    	dialogView.light(-500, new ScenaDialog.OnLightEndListener() {
			@Override
			public void onLightEnd() {
				finishSuper();
		    	if (activityListener != null) {
		    		activityListener.onFinish();
		    		// Clearing the listener means that a second finish still finishes but does not
		    		// fire onFinish again.
		    		activityListener = null;
		    	}
			}
		});
    }    
    
    private void finishSuper() {
        super.finish();
    }
    
    @Override
    protected void onDestroy() {
    	adView.destroy();
        // dialogView is used without a null check here, so a dialog must have been set.
        dialogView.onRecycle(true);
        if (curentDialog == this) curentDialog = null;
        super.onDestroy();
    }
    
}
