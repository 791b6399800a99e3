package org.alrebex.flig.media;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.alrebex.flig.Serializ;
import org.alrebex.flig.screen.ActivitySceneBase;

public class MediaView extends SurfaceView  {
    private static MediaListener mediaListener;

    public interface MediaListener {
        void onComplite();
    }

    public static MediaListener getMediaListener() {
        return mediaListener;
    }

    public static void setMediaListener(MediaListener mediaListener) {
        MediaView.mediaListener = mediaListener;
    }
    
    public Context  context;
    public Surface  S;
    public SurfaceHolder    SH;
    AssetManager    AM;
    /**
     * This first instance is only a placeholder. It is reset and released when the surface is
     * created.
     */
    MediaPlayer     Player = new MediaPlayer();
    int             Width,Height;
    public ActivitySceneBase activity;
    
    public MediaView(Context context) {
        this((ActivitySceneBase)context);
    }
    
    public MediaView(ActivitySceneBase activity) {
        super(activity);
        this.activity=activity;
        context=activity;
        
        SH=this.getHolder();
        SH.addCallback(new SurfaceHolder.Callback() {
            // The player goes with the surface and a new one plays when the surface comes back.
            public void surfaceDestroyed(SurfaceHolder holder) {
                Recycle();
            }            
            // The player can take its display only once the surface exists, so preparation waits
            // for this callback.
            public void surfaceCreated(SurfaceHolder holder)   {
                PrepareVideo();
            }
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}
        });
        SH.setType (SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
    }
    
    @Override
    protected void onMeasure(int widthSpecId, int heightSpecId) {
        Height=MeasureSpec.getSize(heightSpecId);
        Width=MeasureSpec.getSize(widthSpecId);
        setMeasuredDimension(Width,Height);
    }

    /**
     * The activity's intent must carry a "name" extra that names a raw resource. If create fails,
     * Player is null, the exception is printed and the screen moves on as at the video's end.
     */
    private void PrepareVideo()
    {
        if (Player != null) {
            Player.reset ();
            Player.stop();
            Player.release();
            Player = null;
        }
        try {

            String name=activity.getIntent().getStringExtra("name");

            // Initialize a new media player instance
            Player = MediaPlayer.create(context.getApplicationContext() , Serializ.getResourceIdByName(name));

            // Turn on the display
            Player .setScreenOnWhilePlaying(true);

            // Set the holder to our media player
            Player .setDisplay(SH);
           
            // Listen for completion of video
            Player .setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    VideoEnd();
                    Log.d("", "MediaView.onCompletion");
                    
                    
                    Recycle();
                }

            });

            // Listen for errors
            Player .setOnErrorListener(new MediaPlayer.OnErrorListener() {
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    return false;

                }
            });

            // Start the video!
            Player.start();
        }
        // Catch the exceptions

        catch (IllegalArgumentException e) {

            e.printStackTrace();

        }

        catch (IllegalStateException e) {

            e.printStackTrace();

        }

        catch (Exception e) {

            e.printStackTrace();

            VideoEnd();
        }
    }

    /**
     * Tells the listener, then starts the activity of the parcelable "intent" extra if the intent
     * carries one. Otherwise this screen finishes.
     */
    private void VideoEnd()
    {
        if(mediaListener!=null)
            mediaListener.onComplite();
        final Intent intent = activity.getIntent().getParcelableExtra( "intent");
        if(intent !=null){
            activity.startActivity(intent);
        }else{
            activity.finish();
        }
    }

    /**
     * Stop video and will be launch next activity
     */
    public void complite() {
        if(Player!=null && Player.isPlaying()){
            int d= Player.getDuration();
            Player.pause();
            // Seeking to 2 ms before the end and playing again makes the normal completion path
            // fire at once.
            Player.seekTo(d-2);
            Player.start();
        }
    }
    
    /**
     * After this call Player is null, and a second call does nothing. If PrepareVideo runs again on
     * this view, it makes a new player.
     */
    public void Recycle()
    {
        if (Player!=null && Player.isPlaying())
            Player.stop();
        if (Player!=null)
            Player.release();

        Player = null;
    }
}
