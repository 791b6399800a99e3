/*
 * Shows a ViewDialogSuccess as the whole content of the activity.
 */
package org.alrebex.flig.dialog;

import android.os.Bundle;

import org.alrebex.flig.screen.ActivitySceneDialog;

public class ActivityDialogSuccess extends ActivitySceneDialog {

	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewDialogSuccess vd = new ViewDialogSuccess(this);
        setContentView(vd);
    }

}
