/*
 * Builds a dialog of link buttons over a background. Seven buttons open a web page and a close
 * button only ends the dialog. Bitmaps are read directly with Serializ.loadData, not through the
 * Resource map used by the other dialogs. Each link button first puts an ActivityListener on the
 * showing activity and then finishes ActivitySceneDialog.curentDialog. The page is started from
 * that listener's onFinish, so the browser opens after the dialog activity reports it has
 * finished.
 */
package org.alrebex.flig.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.scena.ScenaDialog;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivityBase;
import org.alrebex.flig.screen.ActivitySceneDialog;

public class ViewDialogInternet extends ScenaDialog {


    /**
     * Passes 0 for both alpha values to the superclass and builds no widgets; all widgets come
     * from the three-argument constructor.
     */
    public ViewDialogInternet(Activity activity) {
        super(activity, 0,0);
    }
    public Background Bk = null;
    public BmpButton ButtClose = null;
    public BmpButton ButtAchieve = null;
    public BmpButton ButtLiader = null;
    public BmpButton ButtVK = null;
    public BmpButton ButtFB = null;
    public BmpButton ButtTW = null;
    public BmpButton ButtYT = null;
    public BmpButton ButtRB = null;

    /**
     * The bitmaps are kept so each widget's setParam can take its width and height from its own
     * picture.
     */
    private Bitmap BmpBack;
    private Bitmap BmpAchieve;
    private Bitmap BmpLiader;
    private Bitmap BmpVK;
    private Bitmap BmpFB;
    private Bitmap BmpTW;
    private Bitmap BmpYT;
    private Bitmap BmpRB;
    private Bitmap BmpClose;

    /**
     * Widgets are built here in the order they are attached at the end. Every button position is
     * FL plus a fraction of WW, and FT plus a fraction of HW.
     */
    public ViewDialogInternet(Activity activity, int alphaCurent, int alphaLimit) {
        super(activity, alphaCurent, alphaLimit);
        // back
        BmpBack = Serializ.loadData(GameWorld.pathBackDialog, activity);
        Bk = new Background(BmpBack);
        // The background is placed at half of WT and HT, not from FL and WW like the buttons below
        // and the backgrounds of the other dialogs.
        Bk.setParam(ScenaParametr.P.WT*0.5f,ScenaParametr.P.HT*0.5f,BmpBack.getWidth(),BmpBack.getHeight());

        BmpAchieve = Serializ.loadData(GameWorld.pathButtonGoogleAchieve, activity);
        ButtAchieve = new BmpButton(BmpAchieve,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // The listener is assigned before curentDialog is finished, so it is in place when
                // onFinish runs. It replaces whatever listener the activity held before.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        // overridePendingTransition(0, 0) turns off the transition animation. The
                        // ACTION_VIEW intent then hands the address to an app that handles web
                        // links.
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+ExampleStudio/posts")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                // Finishing goes through the static curentDialog, while the listener above was set
                // on getActivityShow().
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        // The two upper buttons sit at 0.35 and 0.65 of WW, 0.15 on either side of the 0.5 line,
        // at 0.43 of HW.
        ButtAchieve.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.35f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.43f, BmpAchieve.getWidth(),BmpAchieve.getHeight());

        BmpLiader = Serializ.loadData(GameWorld.pathButtonGoogleLiader, activity);
        ButtLiader = new BmpButton(BmpLiader,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Same order as the first link button: set the listener, then finish; the page
                // opens from onFinish.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://plus.google.com/+ExampleStudio/posts")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        // Mirrors the first upper button across 0.5 of WW: 1 - 0.35 = 0.65.
        ButtLiader.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.65f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.43f, BmpLiader.getWidth(),BmpLiader.getHeight());

        // The five lower buttons form a row at 0.56 of HW, with x at 0.22, 0.36, 0.5, 0.64 and
        // 0.78 of WW. That is a step of 0.14 centred on 0.5.
        BmpVK = Serializ.loadData(GameWorld.pathButtonVK, activity);
        ButtVK = new BmpButton(BmpVK,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // The listener is set first and the dialog finished second, as in every link
                // button.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://vk.com/examplegame")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        // First of the lower row, two steps of 0.14 left of centre: 0.5 - 0.28 = 0.22.
        ButtVK.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.22f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.56f, BmpVK.getWidth(),BmpVK.getHeight());

        BmpFB = Serializ.loadData(GameWorld.pathButtonFB, activity);
        ButtFB = new BmpButton(BmpFB,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Same listener-then-finish order; only the address differs.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/pages/Example-Game/000000000000000?ref=hl")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        ButtFB.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.36f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.56f, BmpFB.getWidth(),BmpFB.getHeight());

        BmpTW = Serializ.loadData(GameWorld.pathButtonTW, activity);
        ButtTW = new BmpButton(BmpTW,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Same listener-then-finish order; only the address differs.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://twitter.com/ExampleGame")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        // Middle of the lower row, at 0.5 of WW.
        ButtTW.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.5f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.56f, BmpTW.getWidth(),BmpTW.getHeight());

        BmpYT = Serializ.loadData(GameWorld.pathButtonYT, activity);
        ButtYT = new BmpButton(BmpYT,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Same listener-then-finish order; only the address differs.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/user/ExampleStudio")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        ButtYT.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.64f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.56f, BmpYT.getWidth(),BmpYT.getHeight());

        BmpRB = Serializ.loadData(GameWorld.pathButtonRB, activity);
        ButtRB = new BmpButton(BmpRB,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Same listener-then-finish order; only the address differs.
                getActivityShow().activityListener = new ActivityBase.ActivityListener(){

                    @Override
                    public void onFinish() {
                        getActivityShow().overridePendingTransition(0,0);
                        getActivityShow().startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://studio.example")));
                    }

                    @Override
                    public void onDarkEnd() {

                    }
                };
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        // Last of the lower row: 0.5 + 0.28 = 0.78 of WW.
        ButtRB.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.78f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.56f, BmpRB.getWidth(),BmpRB.getHeight());

        BmpClose = Serializ.loadData(GameWorld.pathButtonClose, activity);
        // Closing only finishes curentDialog and sets no activity listener of its own.
        ButtClose = new BmpButton(BmpClose,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                ActivitySceneDialog.curentDialog.finish();
            }
        });
        // The close button is centred horizontally on the field, like the other buttons placed
        // by WW.
        ButtClose.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.5f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.68f, BmpClose.getWidth(),BmpClose.getHeight());

        // The background is attached before the buttons, followed by the link buttons and then the
        // close button, in the order they were built.
        AttachCommun(Bk);

        AttachCommun(ButtAchieve);
        AttachCommun(ButtLiader);
        AttachCommun(ButtVK);
        AttachCommun(ButtFB);
        AttachCommun(ButtTW);
        AttachCommun(ButtYT);
        AttachCommun(ButtRB);

        AttachCommun(ButtClose);

    }
}
