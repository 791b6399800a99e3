/*
 * Runs one tunnel level. The "bundle" extra supplies world and level indices, and the ViewTunnel
 * is built inside a load task that forwards scene load progress to the progress bar. Result codes
 * from the scene dialog then decide whether to exit, restart or play a post-level video. A result
 * code is also kept under the "result" key. onCreate resets it to 0, and onResume replays any
 * nonzero value through onActivityResult with request code 1 before clearing it.
 */
package org.alrebex.flig.tunnel;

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

public class ActivityTunnel extends ActivitySceneBase{
    Bundle bundle;
    ViewTunnel viewTunel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The bundle must carry int entries "world" and "level". They are read again in
        // onActivityResult to build the video name.
        bundle = getIntent().getBundleExtra("bundle");
        setContentView(new ActivitySceneBase.LoadViewTask() {
            @Override
            public View doLoadView(Activity activity) {
                getProgressBar().visible = true;
                // The progress listener is registered on Scena itself, not on this activity, so
                // scene loading reports straight to this screen's progress bar.
                Scena.setLoadProgressListener(new Scena.ILoadProgressListener() {
                    @Override
                    public void onLoadProgressChange(float Progress) {
                        getProgressBar().setProgress(Progress);
                    }
                });

                // The indices are zero-based here and shifted by one when the post-level video
                // name is built.
                GameWorld world = GameWorld.Worlds.get(bundle.getInt("world"));
                GameLevel level = world.Levels.get(bundle.getInt("level"));

                // viewTunel stays null until the load task runs, which is why onBackPressed checks
                // it.
                viewTunel = new ViewTunnel(activity, level);
                return viewTunel;
            }
        });
        // Stores 0 before the first onResume, so the Integer cast there finds a value.
        Serializ.save(this, 0, "result");
    }

    @Override
    protected void onResume() {
        super.onResume();

        int result = (Integer) Serializ.load(this, "result");
        if ( result != 0) {
            Serializ.save(this, 0, "result");
            // Request code 1 makes the stored code take the same dialog branch as a real result.
            // The empty Intent carries no data.
            onActivityResult(1, result, new Intent());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("", String.format("onActivityResult %d %d", requestCode, resultCode));
        if ( requestCode == 1){
            switch (resultCode) {
                case ActivitySceneDialog.CodResExit:
                    // Every handled code first calls setResumeView(false) on the view before the
                    // activity leaves or restarts.
                    viewTunel.setResumeView(false);
                    this.finish();
                    break;
                case ActivitySceneDialog.CodResRestart:
                    viewTunel.setResumeView(false);
                    // A fresh copy of the activity is started from the same intent, so it gets the
                    // same world and level. This one finishes only when onDarkEnd fires.
                    activityListener = new ActivityBase.ActivityListener() {
                        @Override
                        public void onFinish() {
                        }
                        @Override
                        public void onDarkEnd() {
                            finishSuper();
                        }
                    };
                    startActivity(getIntent());
                    break;
                case ActivitySceneDialog.CodResVideo:
                    viewTunel.setResumeView(false);
                    int world = bundle.getInt("world");
                    int level = bundle.getInt("level");
                    // For world 0 and level 2 the name is "video_post_01_03". With no such raw
                    // file, the activity simply finishes.
                    String videoName = String.format("video_post_%02d_%02d", world + 1, level + 1);
                    boolean videoExist = Serializ.isRawFileExist(videoName);
                    if (videoExist) {
                        // The shared App.IntMedia template is cloned so the "name" extra is added
                        // only to this launch.
                        Intent intent = (Intent) App.IntMedia.clone();
                        intent.putExtra("name", videoName);
                        startActivity(intent);
                        // The activity finishes once the media view reports that playback is
                        // complete.
                        MediaView.setMediaListener(new MediaView.MediaListener() {
                            @Override
                            public void onComplite() {
                                finish();
                            }
                        });
                    } else {
                        finish();
                    }
                    break;
            }
        }
        // The base class sees every result, including the replayed ones and codes not handled
        // above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Once the view exists, Back pauses the game instead of leaving the activity.
        if ( viewTunel != null) {
            viewTunel.pause();
        } else {
            super.onBackPressed();
        }
    }
}
