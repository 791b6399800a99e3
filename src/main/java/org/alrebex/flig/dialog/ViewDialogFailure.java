/*
 * Failure dialog that registers bitmap paths in Resource, loads them, and places a background,
 * exit and restart buttons, and a hero image. It can also add a count badge and a score label,
 * depending on intent extras. Both buttons pass a result code to the showing activity and finish
 * it. When the window becomes visible the failure melody plays. When it becomes invisible or gone,
 * the creating activity is finished.
 */
package org.alrebex.flig.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.R;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaDialog;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneDialog;

public class ViewDialogFailure extends ScenaDialog {

    public Background Bk                = null,
                      buttHero          = null;
    public BmpButton  ButtExit          = null,
                      ButtRestart       = null,
                      buttArm           = null; 

    public Label levelFailed;
    public Label accountFligOpon;
    
    private Bitmap bmp;
    

    /**
     * All three constructors end in init. The one-argument forms use a starting alpha of 0 and a
     * limit of 150.
     */
    public ViewDialogFailure(Activity activity) {

        super(activity, 0 , 150);

        init(activity);

    }

    public ViewDialogFailure(Activity activity, int alphaCurent, int alphaLimit) {

        super(activity, alphaCurent, alphaLimit);

        init(activity);

    }
    
    public ViewDialogFailure(Context context){		
		super((Activity)context, 0 , 150);
		init((Activity)context);
		
	}
    
    public void init(final Activity activity){
    	
    	// Each path is put before loadResource runs, and every Resource.get below comes after it.
    	// init depends on that order.
    	Resource.put(GameWorld.pathBackDialog, null);
    	Resource.put(GameWorld.pathButtonExit2, null);
        Resource.put(GameWorld.pathButtonRestart2, null);
        Resource.put(GameWorld.pathAction, null);
        
    	// The hero bitmap path comes from the "hero_image" intent extra, not from GameWorld.
    	String pathHero = activity.getIntent().getStringExtra("hero_image");
        Resource.put(pathHero, null);
        
        loadResource();

        bmp = Resource.get(GameWorld.pathBackDialog);
        Bk = new Background(bmp);
        // Each element takes its size from its own bitmap's width and height.
        Bk.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f,
        			bmp.getWidth(), bmp.getHeight());
        
        bmp = Resource.get(GameWorld.pathButtonExit2);
        ButtExit = new BmpButton(bmp, null, 1, 1, true,
                new BmpButton.BmpButtonClickListener() {

                    @Override
                    public void onClick(MotionEvent Event, boolean pressed, boolean switched) {
                        // Exit and restart differ only in the code passed to Result. Each then
                        // finishes the showing activity.
                        getActivityShow().Result(ActivitySceneDialog.CodResExit);
                        getActivityShow().finish();
                    }
                });
        // Exit and restart share the row at 0.68 of P.HW below P.FT, at 0.25 and 0.5 of P.WW from
        // P.FL.
        ButtExit.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.25f, 
        		ScenaParametr.P.FT + ScenaParametr.P.HW * 0.68f, 
        		bmp.getWidth(), bmp.getHeight());
        
        bmp = Resource.get(GameWorld.pathButtonRestart2);
        ButtRestart = new BmpButton(bmp, null, 1, 1, true,
                new BmpButton.BmpButtonClickListener() {

                    @Override
                    public void onClick(MotionEvent Event, boolean pressed, boolean switched) {
                        getActivityShow().Result(ActivitySceneDialog.CodResRestart);
                        getActivityShow().finish();
                    }
                });
        ButtRestart.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.5f, 
        		ScenaParametr.P.FT + ScenaParametr.P.HW * 0.68f, 
        		bmp.getWidth(), bmp.getHeight());
        
        bmp = Resource.get(pathHero);
        buttHero = new Background(bmp);
        buttHero.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.74f, 
        		ScenaParametr.P.FT + ScenaParametr.P.HW * 0.5f,
        		bmp.getWidth(), bmp.getHeight());

        // Defaults to 0 when the extra is missing. Only a positive count creates buttArm, so
        // otherwise it stays null.
        int accountArm = activity.getIntent().getIntExtra("account_arm", 0);
        if (accountArm > 0) {
            bmp = Resource.get(GameWorld.pathAction);
            buttArm = new BmpButton(bmp, bmp, 1, 1, false, null);
            buttArm.setParam(ScenaParametr.P.FL + ScenaParametr.P.WW * 0.275f, 
            		ScenaParametr.P.FT + ScenaParametr.P.HW * 0.55f, 
            		bmp.getWidth(), bmp.getHeight());
            // The count text sits to the right of the icon, at 1.2 times its width and half its
            // height.
            buttArm.labelsAdd(new Label(accountArm + "", Fonts.FontText, Color.DKGRAY,
            		Paint.Align.LEFT, buttArm.width * 1.2f, buttArm.height * 0.5f,
            		buttArm.height * 0.8f, 1.0f));
        }
        levelFailed = new Label(activity.getString(R.string.level_failure), Fonts.FontText, Color.WHITE, Paint.Align.CENTER,
        		ScenaParametr.P.FL + ScenaParametr.P.WW*0.45f, ScenaParametr.P.FT + ScenaParametr.P.HW * 0.4f, 20 * ScenaParametr.P.SP / ScenaParametr.P.SD);
        levelFailed.setConturParam(true, Color.DKGRAY, (int) (ScenaParametr.P.SP * 4 / ScenaParametr.P.SD));
        
        int accountHero = activity.getIntent().getIntExtra("account_hero", 0);
        int accountOppon = activity.getIntent().getIntExtra("account_oppon", 0);
        // A label appears only if either count is positive: 0 and 0 give none and leave
        // accountFligOpon null, while 3 and 0 give "3 : 0".
        if(accountHero > 0 || accountOppon > 0){
	        accountFligOpon = new Label(accountHero + " : " + accountOppon, Fonts.FontText, Color.WHITE, Paint.Align.CENTER,
	        		ScenaParametr.P.FL + ScenaParametr.P.WW*0.42f, ScenaParametr.P.FT + ScenaParametr.P.HW * 0.475f, 30 * ScenaParametr.P.SP / ScenaParametr.P.SD);
	        accountFligOpon.setConturParam(true, Color.DKGRAY, (int) (ScenaParametr.P.SP * 4 / ScenaParametr.P.SD));
        }
        AttachCommun(Bk);
        AttachCommun(ButtExit);
        AttachCommun(ButtRestart);
        AttachCommun(buttHero);
        // These conditions match the ones that created buttArm and accountFligOpon, so a null
        // member is never attached.
        if(accountArm > 0){
        	AttachCommun(buttArm);
        }
        AttachCommun(levelFailed);
        if(accountHero > 0 || accountOppon > 0){
        	AttachCommun(accountFligOpon);
        }
    }
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
    	if(visibility == View.VISIBLE)
    		Media.playMelody(getContext(), "melody_failure", false);
    	// Only INVISIBLE and GONE finish the creating activity. VISIBLE only starts the melody.
    	if(visibility == View.INVISIBLE ||
    		visibility == View.GONE){
    		getActivityCreate().finish();
    	}
    	// The base class is called after this view's own handling of the change.
    	super.onWindowVisibilityChanged(visibility);
    }

}
