/*
 * Shows the level-selection scene once all game content is present, downloading the content first
 * if needed. On each start, a load task loads the saved game state and sends scene load progress
 * to the progress bar. If everything is already downloaded it returns a LevelsView; otherwise it
 * returns null and starts a NetDownloader for the names Serializ.checkContentList returns. When
 * the download completes, the downloader is released and a LevelsView is set on the UI thread;
 * onDestroy releases any downloader and saves.
 */
package org.alrebex.flig.levels;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.net.NetDownloader;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneBase;
import org.alrebex.flig.screen.ActivitySceneBaseRecycle;

public class LevelsActivity extends ActivitySceneBaseRecycle {

	NetDownloader downloader = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Reset on each create; onStart checks it, so a later onStart of the same instance does
		// not start a second download.
		downloader = null;
	}

	@Override
    protected void onStart(){
      super.onStart();
      // The task is set on every onStart, so GameWorld is reloaded each time the activity starts.
      setContentView(new ActivitySceneBase.LoadViewTask() { @Override public View doLoadView(final Activity activity) {
    	  	  View returnView = null;

    		  GameWorld.load(activity);
    		  getProgressBar().visible = true;
    		  Scena.setLoadProgressListener(new Scena.ILoadProgressListener() {	@Override public void onLoadProgressChange(float progress) {
    			  																	getProgressBar().setProgress(progress);
    		  																	}});
    		  // Otherwise returnView stays null and the LevelsView is set only from onDownload.
    		  if(GameWorld.isAllContentDownload()) returnView = new LevelsView(activity);
    		  else {
    			  if(downloader==null) {
    				  getProgressBarTotal().visible = true;
		    		  // Per-file progress goes to the main bar, overall progress to the total bar,
		    		  // and an error text becomes the total bar's label prefix.
		    		  downloader = new NetDownloader("203.0.113.10", 7773, new NetDownloader.IDownloadListener() { 
		    				  													@Override public void onProgress(float percent) 
		    				  													{ getProgressBar().setProgress(percent);  }
		    				  													@Override public void onProgressTotal(float percent) 
		    				  													{ getProgressBarTotal().setProgress(percent);  }
		    				  													@Override public void onDownload() 
		    				  													{ 
		    				  														downloader.release();
		    				  														// The view swap is posted with runOnUiThread,
		    				  														// because Android views may only be changed on the
		    				  														// UI thread.
		    				  														runOnUiThread(new Runnable() { public void run() {
		    				  															setContentView(new LevelsView(activity));
		    				  														}});
		    				  													}
		    				  													@Override public void onError(String error) 
		    				  													{ getProgressBarTotal().setLabelPrifix(error);  }
		    				  												}, activity);
		    		  // The WB and HB values are passed to the download together with the filtered
		    		  // names.
		    		  List<String> namesContent = Serializ.checkContentList(GameWorld.getAllContentList());
		    		  downloader.downloadContent(namesContent, ScenaParametr.P.WB, ScenaParametr.P.HB);
    			  }
    		  }
    		  
    		  return returnView;
      }});
     }

 	@Override
 	protected void onDestroy() {
 		// Saves after releasing the downloader, whether or not the download finished.
 		if(downloader!=null) downloader.release();
 		GameWorld.save(this);
 		super.onDestroy();
 	}
 		
}
