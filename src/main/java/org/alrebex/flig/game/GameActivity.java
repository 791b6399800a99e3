/*
 * Runs one game level. onCreate builds a GameView inside a loading task from the world and level
 * indices in the intent's "bundle" extra, and forwards load progress to the progress bar. Dialog
 * outcomes arrive through onActivityResult, or as a non-zero code stored under "result" that
 * onResume replays with request code 1. The codes exit the level, restart it, or move on to an
 * optional post-level video before finishing.
 */
package org.alrebex.flig.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.alrebex.flig.App;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.media.MediaView;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.screen.ActivityBase;
import org.alrebex.flig.screen.ActivitySceneDialog;
import org.alrebex.flig.screen.ActivitySceneBase;

public class GameActivity extends ActivitySceneBase
{	
	Bundle bundle;
	GameView viewGame;	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Holds the "world" and "level" indices; they are read again when the Next code is
		// handled.
		bundle = getIntent().getBundleExtra("bundle");
		setContentView(new LoadViewTask()
		{
			@Override
			public View doLoadView(Activity activity)
			{				
				getProgressBar().visible = true;

				Scena.setLoadProgressListener(new Scena.ILoadProgressListener()
				{										
					@Override
					public void onLoadProgressChange(float progress)
					{
						getProgressBar().setProgress(progress);
					}
				});

				// load level
				GameWorld world = GameWorld.Worlds.get(bundle.getInt("world"));
				GameLevel level = world.Levels.get(bundle.getInt("level"));
				viewGame = new GameView(activity, level);
				return viewGame;
			}
		});

		
		// Clears any stored result so a code left from an earlier run is not replayed on the first
		// resume.
		Serializ.save(this, 0, "result");
	}
	
	@Override
	protected void onResume()
	{
        super.onResume();
        int resultCode = (Integer)Serializ.load(this, "result");
        if (resultCode != 0)
        {
        	// The stored code is reset before dispatch so it is handled only once.
        	Serializ.save(this, 0, "result");
        	onActivityResult(1, resultCode, new Intent());
        }
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.d("", String.format("onActivityResult %d %d", requestCode, resultCode));
		//============
		// call for dialog
		// ViewDialogSuccess
		if (requestCode == 1)
			switch (resultCode)
		{				
			// Menu
			case ActivitySceneDialog.CodResExit:
			    viewGame.setResumeView(false);
			    finish();
				break;
			// Restart
			case ActivitySceneDialog.CodResRestart:
				viewGame.setResumeView(false);
			    // The same intent starts a fresh copy of the level, and this listener ends the
			    // current instance with finishSuper once the darkening ends.
			    activityListener = new ActivityBase.ActivityListener()
				{														
					@Override
					public void onFinish()
					{
					}
					@Override
					public void onDarkEnd()
					{
						finishSuper();
					}
				};
				startActivity(getIntent());		    
				break;
			// Next
			case ActivitySceneDialog.CodResVideo:
				viewGame.setResumeView(false);
				int world = bundle.getInt("world");
				int level = bundle.getInt("level");
				// mulyt esli yaviaetsia interaktiv
				String video_post = String.format("video_post_%02d_%02d", world+1, level+1);
				boolean isVideo = Serializ.isRawFileExist(video_post);
				if (isVideo)
				{
					Intent intent = (Intent)App.IntMedia.clone();
					intent.putExtra("name", video_post);
					startActivity(intent);
					// With a video the activity finishes only when the video reports completion;
					// without one it finishes at once.
					MediaView.setMediaListener(new MediaView.MediaListener()
					{					
						@Override
						public void onComplite()
						{
							finish();					
						}
					});
				}
				else
					finish();
				break;
		}		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed()
	{
		// While a game view exists, Back pauses the game instead of leaving the activity.
		if (viewGame != null)
			viewGame.pause();
		else
			super.onBackPressed();
	}
}
