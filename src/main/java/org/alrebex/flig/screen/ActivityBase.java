/*
 * Registers this activity with Media as a sound user on resume and unregisters it on pause, both
 * only while playMelody is true. It also holds an optional listener for fade-end and finish
 * events, and saves integer results through Serializ under the "result" key.
 */
package org.alrebex.flig.screen;

import android.app.Activity;
import android.os.Bundle;

import org.alrebex.flig.Serializ;
import org.alrebex.flig.media.Media;

public class ActivityBase extends Activity {
	
	public static interface ActivityListener {
		public void onDarkEnd();
		public void onFinish();
	}
	
	/**
	 * Keep this flag unchanged between onResume and onPause so that each registration is paired
	 * with an unregistration.
	 */
	private boolean playMelody = true;

    public boolean isPlayMelody() {
        return playMelody;
    }

    public void setPlayMelody(boolean playMelody) {
        this.playMelody = playMelody;
    }
	
	public ActivityListener activityListener = null;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
    	if (playMelody) {
    		
    		Media.registerSoundUser(this);
    	}
    	super.onResume();
    }

    @Override
    protected void onPause() {
    	if (playMelody) {
    		
    		Media.unregisterSoundUser(this);
    	}
    	super.onPause();
    }    
    
    public void Result(int resultat) {
    	Serializ.save(this, resultat, "result");
    }
           
}
