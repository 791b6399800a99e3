package org.alrebex.flig.dialog;

import android.os.Bundle;

import org.alrebex.flig.screen.ActivitySceneDialog;

/**
 * Окно предупреждения об отсутствии Интернета
 */
public class ActivityDialogInternet extends ActivitySceneDialog {

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState){
    	
        super.onCreate(savedInstanceState);

                          
        // Values 0 and 150 go to the dialog view as its starting alpha and alpha limit.
        ViewDialogInternet div = new ViewDialogInternet(this, 0, 150);
        setContentView(div);
    }
    
    
    
    
    
}
