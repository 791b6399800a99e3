/*
 * Shows a series of help pictures over a dialog background, moving to the next picture each time
 * the next button is pressed. helpIndex is shared between init, which shows the page at that
 * index, and the button's click handler, which advances it. Once the pages run out, control passes
 * to the listener set with setDialogListener. If no listener was set, the activity is finished
 * instead. Pause swaps the activity's content for a pause dialog that can open help again.
 */
package org.alrebex.flig.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.scena.ScenaDialog;
import org.alrebex.flig.scena.ScenaParametr;

public class ViewDialogHelp extends ScenaDialog {

    /**
     * Called in place of finishing the activity once the last page has been passed.
     */
    public interface IDialogHelpListener {
        void onEndHelp();
    }

    private IDialogHelpListener listenerDialog;

    public void setDialogListener(IDialogHelpListener listenerDialog) {
        this.listenerDialog = listenerDialog;
    }

    public Background Bk = null;
    public Background Help = null;
    public BmpButton ButtNext = null;

    List<String> helps = new ArrayList<String>();
    /**
     * Position in helps of the page on screen. It starts at 0 because init first shows
     * helps.get(helpIndex).
     */
    int helpIndex = 0;

    public ViewDialogHelp(Activity activity, int alphaCurent, int alphaLimit) {
        super(activity, alphaCurent, alphaLimit);
        init();
    }

    /**
     * Uses alpha 0 and limit 150, and copies the given paths into this dialog's own list before
     * init reads them.
     */
    public ViewDialogHelp(Activity activity, List<String> helps) {
        super(activity, 0, 150);
        this.helps.addAll(helps);
        init();
    }

    private Bitmap bmp;

    public void init(){
        // Each path is put with a null value, and Resource.get is used only after loadResource. So
        // any bitmap read below must be registered here first.
        Resource.put(GameWorld.pathBackDialog,null);
        Resource.put(GameWorld.pathButtonExit2,null);
        Resource.put(GameWorld.pathButtonRestart2,null);
        Resource.put(GameWorld.pathButtonNext,null);
        for (String h : helps)
        {
            Resource.put(h,null);
        }
        loadResource();
        bmp = Resource.get(GameWorld.pathBackDialog);
        Bk = new Background(bmp);
        Bk.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.5f, ScenaParametr.P.FT + ScenaParametr.P.HW * 0.5f, bmp.getWidth(), bmp.getHeight());

        bmp = Resource.get(helps.get(helpIndex));
        Help = new Background(bmp);
        Help.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.5f, ScenaParametr.P.FT + ScenaParametr.P.HW * 0.5f, bmp.getWidth(), bmp.getHeight());

        bmp = Resource.get(GameWorld.pathButtonNext);
        ButtNext = new BmpButton(bmp, null, 1, 1, true, new BmpButton.BmpButtonClickListener() {
            @Override
            public void onClick(MotionEvent event, boolean pressed, boolean switched)
            {

                // The index wraps with the modulo. With three pages, presses give 1, 2 and then 0,
                // and reaching 0 ends the help instead of showing page 0 again. With one page, the
                // first press already gives 0.
                helpIndex = (helpIndex + 1) % helps.size();
                Bitmap b = Resource.get(helps.get(helpIndex));
                if (helpIndex > 0)
                {
                    Help.setBitmap(b);
                }
                else
                {
                    // A set listener takes over the ending; without one, Close finishes the
                    // activity.
                    if (listenerDialog != null) {
                        listenerDialog.onEndHelp();
                    }
                    else
                        Close();
                }
            }
        });
        ButtNext.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.74f, ScenaParametr.P.FT + ScenaParametr.P.HW * 0.68f, bmp.getWidth(), bmp.getHeight());

        AttachCommun(Bk);
        AttachCommun(Help);
        AttachCommun(ButtNext);
    }

    public void Close()
    {
        this.getActivityShow().finish();
    }

    public void Pause() {
        // The pause dialog is built after light reports its end. It is posted to the UI thread
        // because the activity's content view is replaced there.
        light(new OnLightEndListener() {
            @Override
            public void onLightEnd() {
                getActivityShow().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewDialogPause dp = new ViewDialogPause(getActivityShow(), new ViewDialogPause.IDialogPauseListener() {
                            @Override
                            public void onButtonHelpClick() {
                                // Help chosen from the pause dialog opens a new help dialog with
                                // the same pages, and its end calls Pause again, so pause and help
                                // can alternate.
                                final ViewDialogHelp ht = new ViewDialogHelp(getActivityShow(), helps);
                                ht.setDialogListener(new IDialogHelpListener() {
                                    @Override
                                    public void onEndHelp() {
                                        ht.Pause();
                                    }
                                });
                                getActivityShow().setContentView(ht);
                            }
                        });
                        getActivityShow().setContentView(dp);

                    }
                });
            }
        });
    }
}
