/*
 * On stop, also recycles and detaches the current scene and resets the wait progress to zero for
 * the next load.
 */
package org.alrebex.flig.screen;

public class ActivitySceneBaseRecycle extends ActivitySceneBase {

    @Override
    protected void onStop() {
        super.onStop();
        if(scenaView != null){
        	scenaView.onRecycle(true);
        }
        layout.removeView(scenaView);
        scenaView = null;
        wait.progress.setProgress(0);
    }
    
}
