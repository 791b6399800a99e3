/*
 * Shows a pause view whose help button swaps the content to a ViewDialogHelp built from the
 * "help_images" extra. When help ends, the content returns to the same pause view instance.
 */
package org.alrebex.flig.dialog;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import org.alrebex.flig.screen.ActivitySceneDialog;

public class ActivityDialogPause extends ActivitySceneDialog {

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		images = getIntent().getStringArrayListExtra("help_images");

		// Stored so the anonymous listeners below can reach the activity.
		thisActivity = this;

		vdp = new ViewDialogPause(this, new ViewDialogPause.IDialogPauseListener() {

            @Override
            public void onButtonHelpClick() {

                final ViewDialogHelp ht = new ViewDialogHelp(thisActivity, images);

                thisActivity.setContentView(ht);

                ht.setDialogListener(new ViewDialogHelp.IDialogHelpListener() {

                    @Override
                    public void onEndHelp() {

                        // Reuses vdp rather than building a new pause view, so its state carries
                        // over after help.
                        thisActivity.setContentView(vdp);

                    }
                });

            }
        });
		
			
		setContentView(vdp);        
	}

	ArrayList<String>      images;
	Activity               thisActivity;
	ViewDialogPause        vdp;        
	ViewDialogHelp         vdh;

}
