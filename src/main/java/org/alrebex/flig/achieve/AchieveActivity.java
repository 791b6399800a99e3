/*
 * Shows the achievements scene: on every start it sets content through a LoadViewTask that turns
 * on the progress bar, routes Scena load progress into it and builds an AchieveView.
 */
package org.alrebex.flig.achieve;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.screen.ActivitySceneBase;
import org.alrebex.flig.screen.ActivitySceneBaseRecycle;

public class AchieveActivity extends ActivitySceneBaseRecycle {
	
	AchieveView achieveView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();

		// This content setup is requested on each onStart, not only once in onCreate.
		setContentView(new ActivitySceneBase.LoadViewTask() {
			@Override
			public View doLoadView(Activity activity) {
				AchieveActivity.this.getProgressBar().visible = true;
				// Registered before AchieveView is constructed, because that constructor runs
				// loadResource and its progress should reach the bar.
				Scena.setLoadProgressListener(new Scena.ILoadProgressListener() {
					@Override
					public void onLoadProgressChange(float prc) {
						AchieveActivity.this.getProgressBar().setProgress(prc);
					}
				});
				achieveView = new AchieveView(activity);
				return achieveView;
			}
		});
		
	}
}
