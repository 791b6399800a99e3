/*
 * Hosts the labyrinth view for the world and level indexes passed in the "bundle" extra, building
 * it in a load task that reports scene progress. A result code stored under "result" is replayed
 * on resume, and onActivityResult with request 1 handles exit, restart and a post-level video.
 */
package org.alrebex.flig.labirint;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import org.alrebex.flig.App;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.media.MediaView;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.screen.ActivityBase;
import org.alrebex.flig.screen.ActivitySceneDialog;
import org.alrebex.flig.screen.ActivitySceneBase;

public class LabirintActivity extends ActivitySceneBase {
   
   Bundle bundle;
   
   LabirintView viewLabirint;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must hold "world" and "level" ints, indexes into GameWorld.Worlds and the world's Levels.
      bundle = getIntent().getBundleExtra("bundle");
      
      setContentView(new ActivitySceneBase.LoadViewTask() {
         @Override
         public View doLoadView(Activity activity) {
            getProgressBar().visible = true;
            Scena.setLoadProgressListener(new Scena.ILoadProgressListener() {               
               @Override
               public void onLoadProgressChange(float progress) {
                  getProgressBar().setProgress(progress);
               }
            });
            
            GameWorld world = GameWorld.Worlds.get(bundle.getInt("world"));
            GameLevel level = world.Levels.get(bundle.getInt("level"));
            viewLabirint = new LabirintView(activity, level);
            return viewLabirint;
         }
      });
      // Clears the stored code so a stale value isn't acted on at the first resume.
      Serializ.save(LabirintActivity.this, 0, "result");      
   }
   
   @Override
   protected void onResume() {
      super.onResume();
      // A non-zero code is cleared before being replayed as request 1, so it is handled only once.
      int resultCode = (Integer) Serializ.load(LabirintActivity.this, "result");
      if (resultCode != 0) {
         Serializ.save(LabirintActivity.this, 0, "result");
         onActivityResult( 1, resultCode, new Intent());
      }
   }
   
   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      Log.d("", String.format("onActivityResult %d %d", requestCode, resultCode));
      
      if(requestCode == 1) {
         switch(resultCode){
            case ActivitySceneDialog.CodResExit:
               viewLabirint.setResumeView(false);
               finish();
            break;

            case ActivitySceneDialog.CodResRestart:
               viewLabirint.setResumeView(false);
               // Relaunches the same intent; this activity ends through finishSuper when onDarkEnd
               // fires.
               activityListener = new ActivityBase.ActivityListener() {
                  @Override public void onFinish() { }
                  @Override public void onDarkEnd() {
                     LabirintActivity.this.finishSuper();
                  }};
               startActivity(getIntent());               
            break;

            case ActivitySceneDialog.CodResVideo:
               viewLabirint.setResumeView(false);
               int world = bundle.getInt("world");
               int level = bundle.getInt("level");
            
               // E.g. world 0, level 2 gives "video_post_01_03".
               String videoName = String.format("video_post_%02d_%02d", world + 1, level + 1);
               boolean videoExist = Serializ.isRawFileExist(videoName);
               
               if(videoExist) {
                  // Cloned so putExtra doesn't change the shared App.IntMedia.
                  Intent intent = (Intent) App.IntMedia.clone();
                  intent.putExtra("name", videoName);
                  startActivity(intent);
                  // Finishes when playback completes; without the video it finishes at once.
                  MediaView.setMediaListener(new MediaView.MediaListener() {
                     @Override
                     public void onComplite() {
                        LabirintActivity.this.finish();
                     }
                  });
               }else{
                  finish();
               }
            break;
         }
      }
      
      super.onActivityResult(requestCode, resultCode, data);
   }
   @Override
   public void onBackPressed() {
      // Back pauses the view; the default back only applies before the view exists.
      if(viewLabirint != null) {
         viewLabirint.pause();
      }else{
         super.onBackPressed(); 
      }
   }
}
