/*
 * Picks the screen to show each time the menu activity starts. With no device id it shows the
 * account prompt. Otherwise a load task loads the game world and either returns the menu scene at
 * once or, when content is missing, starts one download and swaps in the menu once it finishes.
 * Sound follows a saved flag, and the downloader and media are released on destroy.
 */
package org.alrebex.flig.menu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.List;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.account.DeviceData;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.net.NetDownloader;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneBase;
import org.alrebex.flig.screen.ActivitySceneBaseRecycle;

public class MenuActivity extends ActivitySceneBaseRecycle
{		
	/**
	 * Kept across onStart calls; the null check below starts a download only while this is still
	 * null.
	 */
	NetDownloader downloader = null;
		
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		downloader = null;
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		if(DeviceData.getDeviceId(this).length() == 0)
		{
			setContentView(new ActivitySceneBase.LoadViewTask()
			{
				@Override
				public View doLoadView(final Activity activity) 
				{
					final ViewAccountNotExist v = new ViewAccountNotExist(activity);
					// The account scene is posted with runOnUiThread, so the swap runs on the UI
					// thread whichever thread calls doLoadView; the task itself then returns null.
					runOnUiThread(new Runnable()
					{
						public void run() {
							setContentView(v);
						}
					});
					return null; 
				}
			});
		}
		else
		{
			setContentView(new ActivitySceneBase.LoadViewTask()
			{
				@Override
				public View doLoadView(final Activity activity) 
				{
					MenuView view = null;
					
					GameWorld.load(activity);
					getProgressBar().visible = true;
					// Scene loading reports its progress into the same bar the downloader's
					// per-item progress uses later.
					Scena.setLoadProgressListener(new Scena.ILoadProgressListener() 
					{	
						@Override
						public void onLoadProgressChange(float progress) 
						{
							getProgressBar().setProgress(progress);
						}
					});
					
					
					if(!GameWorld.isAllContentDownload())
					{
						// If a downloader already exists, a repeated onStart starts no second
						// download and returns a null view; the menu then comes only from
						// onDownload.
						if(downloader == null)
						{
							getProgressBarTotal().visible = true;
							downloader = new NetDownloader("203.0.113.10", 7773, new NetDownloader.IDownloadListener() 
							{				
								@Override
								public void onProgress(float progress) 
								{
									getProgressBar().setProgress(progress);
								}

								@Override
								public void onProgressTotal(float percent) 
								{
									getProgressBarTotal().setProgress(percent);
								}
								
								@Override
								public void onError(String error) 
								{
									getProgressBarTotal().setLabelPrifix(error);
								}
								
								@Override
								public void onDownload() 
								{
									// Frees the downloader, hides the total bar and posts the menu
									// scene to the UI thread.
									downloader.release();
									getProgressBarTotal().visible = false;
									runOnUiThread(new Runnable()
									{
										public void run()
										{
											setContentView(new MenuView(activity));
										}
									});
								}
							}, activity);
							List<String> namesContent = Serializ.checkContentList(GameWorld.getAllContentList());
							// Content is requested at the base width and height WB and HB.
							downloader.downloadContent(namesContent, ScenaParametr.P.WB, ScenaParametr.P.HB);	
						}
					}		
					else
					{
						view = new MenuView(activity);
					}		
					// Null on the download path.
					return view;
				}
			});
			
			// Only a stored Boolean.FALSE keeps sound off; any other result, including null, turns
			// it on.
			if (!Boolean.FALSE.equals(Serializ.load(this, "media_on"))) Media.on(this);
		}
	}
	
	@Override
	protected void onDestroy()
	{
		// The downloader exists only if a download was started; media is released before
		// super.onDestroy.
		if(downloader != null) downloader.release();
		Media.release();
		super.onDestroy();
	}

}
