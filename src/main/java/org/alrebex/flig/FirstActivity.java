/*
 * Launch activity: it goes full screen, loads media, starts the media activity for the intro, then
 * closes itself.
 */
package org.alrebex.flig;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import org.alrebex.flig.media.Media;

public class FirstActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		setContentView(R.layout.main);	
		Media.init(this);
		//Start intro
		Intent i = (Intent) App.IntMedia.clone();
		// Cloning keeps the shared App.IntMedia template unchanged.
		i.putExtra("name", "intro_640x480");
		i.putExtra("intent", App.IntStart);
		startActivity(i);
		finish();
	}
}
