/*
 * Runs the purchase flow for the sku_full product behind the scene base's wait screen, moving the
 * progress bar forward at each stage. Setting up the OpenIAB helper leads to an inventory query.
 * If the product is already owned, its developer payload goes to the NetDownloader; otherwise a
 * payload is requested from the downloader and used to launch the purchase. The downloader then
 * sends back full world data, which replaces matching empty worlds in GameWorld, and any content
 * marked as needing an update is downloaded. Each failure path sets a progress label and finishes,
 * and finish is posted to the UI thread.
 */
package org.alrebex.flig.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import java.util.List;

import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.alrebex.flig.BillingConfig;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.levels.LevelsView;
import org.alrebex.flig.net.NetDownloader;
import org.alrebex.flig.scena.ScenaParametr;

public class ActivitySceneDialogBilling extends ActivitySceneBase  {

	static final String TAG = "FLIG BILLING";
	/**
	 * Passed to launchPurchaseFlow; onActivityResult hands results to the helper, which matches
	 * them by this code.
	 */
	static final int RC_REQUEST = 10001;
	OpenIabHelper billHelper;
	NetDownloader downloader;
	
	/**
	 * Kept as a field so the anonymous listeners can pass the activity to the helper and to
	 * GameWorld.
	 */
	Activity activity;
	
	LevelsView viewLevels; 
	
	boolean started = false;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = this;
    	
    	super.onCreate(savedInstanceState);
    	
    	downloader = new NetDownloader("203.0.113.10", 7773, null, activity);
    	downloader.setBillingListener(netBillingListener);
    	
    	getProgressBar().setProgress(10);
    	
    	// The task returns null, so the wait screen stays up for the whole flow; after the base
    	// class's one-second delay, the task only makes the progress bar visible.
    	setContentView(new LoadViewTask() {
			@Override
			public View doLoadView(Activity activity) {
				ActivitySceneDialogBilling.this.getProgressBar().visible = true;
				return null;
			}
		});
    	
    	getProgressBar().setProgress(20);

        Log.d(TAG, "Creating IAB helper.");
        OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder()
                .setVerifyMode(1)
                .addStoreKeys(BillingConfig.STORE_KEYS_MAP);
        
        getProgressBar().setProgress(15);
        
		billHelper = new OpenIabHelper(this, builder.build());
		
        getProgressBar().setProgress(30);
		

        Log.d(TAG, "Starting setup.");
        billHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
        	@Override
        	public void onIabSetupFinished(IabResult result) {
        		Log.d(TAG, "Setup finished.");
    			
                // On failure setupDone stays false, and finish starts the base-class fade-out
                // through the UI-thread override.
                if (result.isFailure()) {
                	setupDone = false;
                	getProgressBar().setLabelPrifix("Problem setting up in-app billing: " + result);
                	Log.d(TAG, "Problem setting up in-app billing: " + result);
                	finish();
                } else {
                	getProgressBar().setProgress(40);
            		
                	Log.d(TAG, "Setup successful. Querying inventory.");
                	setupDone = true;
    				
                	// false asks only for owned purchases, without product details.
                	billHelper.queryInventoryAsync(false, lInventoryFinished);
    			}
        	}
        });    	
    }
    
    boolean setupDone = false;
    
    private IabHelper.QueryInventoryFinishedListener lInventoryFinished = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            getProgressBar().setProgress(50);
            
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
            	getProgressBar().setLabelPrifix("Failed to query inventory: " + result);
                Log.d(TAG, "Failed to query inventory: " + result);
                finish();
                return;
            }
            Log.d(TAG, "Query inventory was successful.");

            // An owned sku_full goes straight to verification; otherwise the flow waits for
            // onRecvPayload to start a purchase.
            Purchase giftPurchase = inventory.getPurchase("sku_full");
            if (giftPurchase != null) {

                getProgressBar().setProgress(80);
            	
                verifyDeveloperPayload(giftPurchase);
            } else {
                downloader.getPayload("sku_full");
            }
                        
            Log.d(TAG, "Initial inventory query finished.");    		
		}
	};
	
    /**
     * Nothing is checked locally: the payload and SKU are sent to the downloader, whose
     * onRecvPurchse callback continues the flow, and the method returns true in every case.
     */
    boolean verifyDeveloperPayload(Purchase p) {
        String payload = p.getDeveloperPayload();
        
        downloader.getPurchase(payload, "sku_full");
        
        return true;
    }
	
	
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
    	@Override
    	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

    		getProgressBar().setProgress(80);
    		
    		Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // A failed purchase shows the result on the progress label and closes the screen.
            if ( result.isFailure() ) {
            	getProgressBar().setLabelPrifix("Error purchasing: " + result);
                finish();
                return;
            }

            verifyDeveloperPayload(purchase);
            
            Log.d(TAG, "Purchase successful.");
    	}
    };    
    
    
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
    	@Override
    	public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (!result.isSuccess()) {
        		getProgressBar().setLabelPrifix("Error while consuming: " + result);
            	finish();
            }
            Log.d(TAG, "End consumption flow.");
    	}
    };
    
    /**
     * Posting to the UI thread lets any callback call finish, since the base-class finish adds and
     * animates views.
     */
    @Override
    public void finish() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finishThis();
            }
        });
    }

    public void finishThis(){
        super.finish();        
    }

    @Override
    protected void onDestroy() {
    	// World state is saved before the downloader and the billing helper are released.
    	GameWorld.save(this);

	    downloader.release();
	    
        Log.d(TAG, "Destroying helper.");
        if (billHelper != null) {
        	billHelper.dispose();
        }
        billHelper = null;
    	
        super.onDestroy();
    }    

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
    	Log.d(TAG, "startActivityForResult() intent: " + intent + " requestCode: " + requestCode);
    	super.startActivityForResult(intent, requestCode);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Log.d(TAG, "onActivityResult() requestCode: " + requestCode + " resultCode: " + resultCode + " data: " + data);
    	// Results that the helper recognizes stop here and are not passed to the superclass.
    	if (!billHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d(TAG, "onActivityResult handled by IABUtil.");
		}
    }
    

    NetDownloader.IBillingListener netBillingListener = new NetDownloader.IBillingListener() {
		@Override
		public void onRecvPayload(String payload) {
            getProgressBar().setProgress(70);
			
			Log.d(TAG, "Recv payload.");
			// The payload from the server is attached to the purchase, and
			// mPurchaseFinishedListener sends it back for verification.
			billHelper.launchPurchaseFlow(activity, "sku_full", RC_REQUEST,
                    mPurchaseFinishedListener, payload);
		}

		@Override
		public void onRecvPurchse(List<GameWorld> worldsFull) {
			getProgressBar().setProgress(100);
			
			// Worlds are reloaded from storage first, so the replacement works on saved state.
			GameWorld.load(activity);
			// Replace empty worlds with their purchased full versions
			for (int i = 0; i < worldsFull.size(); i++) {
				for (int j = 0; j < GameWorld.Worlds.size(); j++) {
					// Only a world with the same Caption and no levels is replaced, and at the
					// same index so the order is kept. The break stops at the first match, so with
					// duplicate captions only the first empty one is filled. For example, with
					// Worlds = [A with 3 levels, B empty] and worldsFull holding B with 5 levels,
					// index 1 becomes the full B and A is untouched.
					if (GameWorld.Worlds.get(j).Caption.equals(worldsFull.get(i).Caption) && 
						GameWorld.Worlds.get(j).Levels.isEmpty()) {
						GameWorld.Worlds.remove(j);
						GameWorld.Worlds.add(j, worldsFull.get(i));
						break;
					}
				}
			}
			GameWorld.save(activity);
			
			// Content that Serializ reports as needing an update is downloaded, passed along with
			// ScenaParametr.P.WB and HB; when nothing needs fetching, the screen finishes at once.
			List<String> needUpdateList = Serializ.checkContentList(GameWorld.getAllContentList());        
			if (needUpdateList.isEmpty()) {
				finish();
			} else {
				getProgressBarTotal().visible = true;
				downloader.setDownloadListener(netDownloadListener);
	        	downloader.downloadContent(needUpdateList, ScenaParametr.P.WB, ScenaParametr.P.HB);
			}						
		}
	};
	
    NetDownloader.IDownloadListener netDownloadListener = new NetDownloader.IDownloadListener() {
		@Override
		public void onProgress(float percent) {
			getProgressBar().setProgress(percent);
		}
		
		@Override
		public void onProgressTotal(float percent) {
			getProgressBarTotal().setProgress(percent);
		}
		
		@Override
		public void onError(String message) {
			// A download error only shows its message; the screen stays open.
			getProgressBarTotal().setLabelPrifix(message);				
		}
		
		@Override
		public void onDownload() {
			// The screen closes once the downloader reports the content is done.
			finish();
		}
	};

}
