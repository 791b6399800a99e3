/*
 * Shows a ViewDialogFailure, which reads the hero image and counts from this activity's intent
 * extras.
 */
package org.alrebex.flig.dialog;

import android.os.Bundle;

import org.alrebex.flig.screen.ActivitySceneDialog;

public class ActivityDialogFailure extends ActivitySceneDialog {

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewDialogFailure vd=new ViewDialogFailure(this);

        setContentView(vd);        
    }




}
