/*
 * Passes the image paths from the "help_images" intent extra to a ViewDialogHelp shown as the
 * content view.
 */
package org.alrebex.flig.dialog;

import android.os.Bundle;

import java.util.ArrayList;

import org.alrebex.flig.screen.ActivitySceneDialog;

public class ActivityDialogHelp extends ActivitySceneDialog {

	
	ArrayList<String> images;
			
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // getStringArrayListExtra gives null when the extra is absent.
        images = getIntent().getStringArrayListExtra("help_images");
        
        ViewDialogHelp vdh=new ViewDialogHelp(this, images);

        setContentView(vdh);        
    }
   
}
