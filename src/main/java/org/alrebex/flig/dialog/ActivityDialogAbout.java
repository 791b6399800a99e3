/*
 * Assembles the about text as one string of newline-separated lines and shows it in a
 * ViewDialogAbout as the content view.
 */
package org.alrebex.flig.dialog;

import android.os.Bundle;

import org.alrebex.flig.screen.ActivitySceneDialog;

public class ActivityDialogAbout extends ActivitySceneDialog
{
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
                                  
        // Values 0 and 230 go to the dialog view as its starting alpha and alpha limit.
        ViewDialogAbout abv=new ViewDialogAbout(this, 0, 230);
        // Tab characters stay in the text. ViewDialogAbout.setText breaks lines at each '\n' and
        // after at most 40 characters.
        StringBuilder sb=new StringBuilder();
        sb.append("Adventures of Flig\n");
        sb.append("Version 1.0\n");
        sb.append("\n");
        sb.append("Developed by\n");
        sb.append("\tExample Studio\n");
        sb.append("\twww.studio.example\n");
        sb.append("\n");
        sb.append("Programming\n");
        sb.append("\tIvan Petrov\n");
        sb.append("\n");
        sb.append("Graphics\n");
        sb.append("\tSergei Petrov\n");
        sb.append("\n");
        sb.append("Music\n");
        sb.append("\tOleg Sidorov\n");
        sb.append("\n");
        sb.append("Special thanks to our sponsors\n");
        sb.append("\tPavel Ivanov\n");
        sb.append("\tNikolai Smirnov\n");
        sb.append("\tAndrei Kozlov\n");
        sb.append("\tMikhail Popov\n");
        // setText turns each line into its own label, so the text must be complete before this
        // call.
        abv.setText(sb.toString());
        

        setContentView(abv);        
    }
    
    
    
    
}
