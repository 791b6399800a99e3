/*
 * Screen that shows a MediaView in a padded RelativeLayout and passes false to the base class's
 * setPlayMelody. A back press tells the view to jump to the video's end instead of closing the
 * screen.
 */
package org.alrebex.flig.media;

import android.os.Bundle;
import android.widget.RelativeLayout;

import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneBase;

public class MediaActivity extends ActivitySceneBase {
    MediaView mediaView;
    RelativeLayout layout;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setPlayMelody(false);
        
        mediaView = new MediaView(this);
        
        layout = new RelativeLayout(this);
        layout.setPadding(ScenaParametr.P.FT, ScenaParametr.P.FL, ScenaParametr.P.FT, ScenaParametr.P.FL);
        layout.addView(mediaView);
        setContentView(layout);
    }
    
    public void onBackPressed() {
        // super is not called; complite seeks near the end, so the completion path chooses the
        // next screen.
        if (mediaView != null) {
            mediaView.complite();
        }
    }
}
