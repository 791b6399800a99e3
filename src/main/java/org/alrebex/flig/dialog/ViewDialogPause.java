/*
 * Builds the pause dialog: a background with exit, restart, sound, help and close buttons. Exit
 * and restart record a result code on the showing activity and finish it, and close finishes it
 * with no code. The sound button switches Media on or off. Help calls light and then the
 * IDialogPauseListener. All bitmaps are registered in Resource and loaded by one loadResource call
 * before any widget is built.
 */
package org.alrebex.flig.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaDialog;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneDialog;

public class ViewDialogPause extends ScenaDialog {

    public interface IDialogPauseListener {
        void onButtonHelpClick();
    }

    private IDialogPauseListener listenerDialog;

    public Background Bk = null;
    public BmpButton ButtExit = null;
    public BmpButton ButtRestart = null;
    public BmpButton ButtSound = null;
    public BmpButton ButtHelp = null;
    public BmpButton ButtClose = null;

    private Bitmap bmp;
    private Bitmap bmpSoundOn;
    private Bitmap bmpSoundOff;

    /**
     * Casts the context to Activity, so only an Activity may be passed. This constructor only
     * calls the superclass and builds no widgets.
     */
    public ViewDialogPause(Context context)
    {
        super((Activity)context,0,150);
    }

    public ViewDialogPause(Activity act, IDialogPauseListener iDialog)
    {
        // The listener is stored after the delegated constructor has built the buttons. That works
        // because the help handler reads listenerDialog only when it runs.
        this(act,0,150);
        this.listenerDialog = iDialog;
    }

    public ViewDialogPause(final Activity activity, int alphaCurent, int alphaLimit) {
        super(activity, alphaCurent, alphaLimit);

        // Each path is put with a null value and the whole set is loaded together, so every
        // Resource.get below must come after loadResource.
        Resource.put(GameWorld.pathBackDialog,null);
        Resource.put(GameWorld.pathButtonExit,null);
        Resource.put(GameWorld.pathButtonRestart,null);
        Resource.put(GameWorld.pathButtonSoundOn,null);
        Resource.put(GameWorld.pathButtonSoundOff,null);
        Resource.put(GameWorld.pathButtonHelp,null);
        Resource.put(GameWorld.pathButtonClose,null);
        loadResource();

        bmp = Resource.get(GameWorld.pathBackDialog);
        Bk = new Background(bmp);
        Bk.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.5f, ScenaParametr.P.FT + ScenaParametr.P.HW * 0.5f, bmp.getWidth(), bmp.getHeight());

        bmp = Resource.get(GameWorld.pathButtonExit);
        ButtExit = new BmpButton(bmp,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Выход
                getActivityShow().Result(ActivitySceneDialog.CodResExit);
                // Result is called before finish so the exit code is recorded while the activity
                // is still running; restart follows the same order with its own code.
                getActivityShow().finish();
            }
        });
        // Exit, restart, sound and help share a row at 0.5 of HW, at 0.26, 0.42, 0.58 and 0.74 of
        // WW, a step of 0.16.
        ButtExit.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.26f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.5f, bmp.getWidth(),bmp.getHeight());

        bmp = Resource.get(GameWorld.pathButtonRestart);
        ButtRestart = new BmpButton(bmp,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Перезагрузка уровня
                getActivityShow().Result(ActivitySceneDialog.CodResRestart);
                getActivityShow().finish();
            }
        });
        ButtRestart.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.42f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.5f, bmp.getWidth(),bmp.getHeight());

        bmpSoundOn = Resource.get(GameWorld.pathButtonSoundOn);
        bmpSoundOff = Resource.get(GameWorld.pathButtonSoundOff);

        // The switched state starts as the opposite of Media.getState. On click, sound is turned
        // on when switched is false and off when it is true. The two bitmaps give the button its
        // two looks.
        ButtSound = new BmpButton(bmpSoundOn,bmpSoundOff,1,1, !Media.getState(activity),new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                if (!switched) Media.on(getActivityCreate());
                else Media.off(getActivityCreate());
            }
        });
        // Sized from the sound-on bitmap whatever state the button starts in.
        ButtSound.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.58f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.5f, bmpSoundOn.getWidth(),bmpSoundOn.getHeight());

        bmp = Resource.get(GameWorld.pathButtonHelp);
        ButtHelp = new BmpButton(bmp,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
            // Помощь
                light(new ScenaDialog.OnLightEndListener() {
                    @Override
                    public void onLightEnd() {
                        if (listenerDialog != null)
                            listenerDialog.onButtonHelpClick();
                    }
                });

            }
        });
        ButtHelp.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.74f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.5f, bmp.getWidth(),bmp.getHeight());

        bmp = Resource.get(GameWorld.pathButtonClose);
        ButtClose = new BmpButton(bmp,null,1,1,true,new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {
                // Закрыть диалог
                getActivityShow().finish();
            }
        });
        // Placed below the row, at 0.68 of HW.
        ButtClose.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW*0.5f, ScenaParametr.P.FT + ScenaParametr.P.HW*0.68f, bmp.getWidth(),bmp.getHeight());

        AttachCommun(Bk);
        AttachCommun(ButtExit);
        AttachCommun(ButtRestart);
        AttachCommun(ButtSound);
        AttachCommun(ButtHelp);
        AttachCommun(ButtClose);
    }
}
