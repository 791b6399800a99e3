/*
 * Builds the level-success dialog from the extras of the showing activity's intent and lays it out
 * relative to the play field. init registers every image path in Resource and loads them all with
 * one loadResource() call. It then creates the background, three buttons, the hero picture, an
 * optional prize, an optional arms bonus and the text labels. Each button reports a result code
 * through getActivityShow().Result and then finishes that activity. Optional parts are created and
 * attached under the same conditions, so those checks must change together.
 */
package org.alrebex.flig.dialog;

import static org.alrebex.flig.scena.ScenaParametr.P;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.alrebex.flig.GameWorld;
import org.alrebex.flig.R;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaDialog;
import org.alrebex.flig.screen.ActivitySceneDialog;

public class ViewDialogSuccess extends ScenaDialog
{
	public Background Bk = null;
	public BmpButton ButtExit = null;
	public BmpButton ButtRestart = null;
	public BmpButton ButtNext = null;
	public Background ButtFlig = null;
	public Background bPrize = null;
	public BmpButton buttArm = null;
	public BmpButton buttWall = null;
	public Label labArm;
	public Label levelSuccess;
	/**
	 * Null unless the hero or opponent score extra is above zero.
	 */
	public Label accountFligOpon;
	/**
	 * Scratch holder reused for each bitmap while the views are built; its width and height size
	 * the view just made.
	 */
	private Bitmap bmp;

	public ViewDialogSuccess(Context context)
	{
		// The context is cast to Activity, so this constructor only works when an Activity is
		// passed; the dialog starts at alpha 0 with limit 150.
		super((Activity)context, 0, 150);
		init((Activity)context);
	}
	public ViewDialogSuccess(Activity activity)
	{
		super(activity, 0, 150);
		init(activity);
	}
	public ViewDialogSuccess(Activity activity, int alphaCurent, int alphaLimit)
	{
		super(activity, alphaCurent, alphaLimit);
		init(activity);
	}
	public void init(Activity activity)
	{
		// Keys are registered with null values first so that loadResource() below can fill them;
		// Resource.get later reads them back by the same keys.
		Resource.put(GameWorld.pathBackDialog, null);
		Resource.put(GameWorld.pathButtonExit2, null);
		Resource.put(GameWorld.pathButtonRestart2, null);
		Resource.put(GameWorld.pathButtonNext, null);
		Resource.put(GameWorld.pathAction, null);
		// The hero image path is required: its bitmap is dereferenced further down to size
		// ButtFlig.
		String pathHero = activity.getIntent().getStringExtra("hero_image");		
		Resource.put(pathHero, null);
		String pathPrize = activity.getIntent().getStringExtra("prize_image");
		if (pathPrize != null)
			Resource.put(pathPrize, null);		
		loadResource();

		bmp = Resource.get(GameWorld.pathBackDialog);
		Bk = new Background(bmp);
		Bk.setParam(P.WT*0.5f, P.HT*0.5f, bmp.getWidth(), bmp.getHeight());

		// The exit button bitmap comes from Serializ.loadData rather than from Resource, although
		// its path was registered above.
		bmp = Serializ.loadData(GameWorld.pathButtonExit2, activity);
		ButtExit = new BmpButton(bmp, null, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{			
			public void onClick(MotionEvent me, boolean pressed, boolean switched)
			{
				getActivityShow().Result(ActivitySceneDialog.CodResExit);
				getActivityShow().finish();
			}
		});
		// The three buttons share the row at 68% of the field height and sit at 25%, 50% and 75%
		// of its width.
		ButtExit.setParam(P.FL + P.WW*0.25f, P.FT + P.HW*0.68f, bmp.getWidth(), bmp.getHeight());

		bmp = Resource.get(GameWorld.pathButtonRestart2);
		ButtRestart = new BmpButton(bmp, null, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{			
			public void onClick(MotionEvent me, boolean pressed, boolean switched)
			{				
				getActivityShow().Result(ActivitySceneDialog.CodResRestart);
				getActivityShow().finish();
			}
		});
		ButtRestart.setParam(P.FL + P.WW*0.5f, P.FT + P.HW*0.68f, bmp.getWidth(), bmp.getHeight());
		
		bmp = Resource.get(GameWorld.pathButtonNext);
		ButtNext = new BmpButton(bmp, null, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{			
			public void onClick(MotionEvent me, boolean pressed, boolean switched)
			{				
				// Next reports CodResVideo, which GameActivity handles by playing the post-level
				// video, if one exists, and leaving.
				getActivityShow().Result(ActivitySceneDialog.CodResVideo);
				getActivityShow().finish();
			}
		});
		ButtNext.setParam(P.FL + P.WW*0.75f, P.FT + P.HW*0.68f, bmp.getWidth(), bmp.getHeight());
		
		bmp = Resource.get(pathHero);
		ButtFlig = new Background(bmp);
		ButtFlig.setParam(P.FL + P.WW*0.74f, P.FT + P.HW*0.5f, bmp.getWidth(), bmp.getHeight());
		
		if (pathPrize != null)
		{
			bmp = Resource.get(pathPrize);
			bPrize = new Background(bmp);
			bPrize.setParam(P.FL + P.WW*0.6f, P.FT + P.HW*0.56f, bmp.getWidth(), bmp.getHeight());
		}		
		// The arms icon and its "+N" label are made only for a positive count; with the default 0
		// neither exists.
		int accountArm = activity.getIntent().getIntExtra("account_arm", 0);
		if (accountArm > 0)
		{
			bmp = Resource.get(GameWorld.pathAction);
			// It gets the same bitmap for both states and no click listener.
			buttArm = new BmpButton(bmp, bmp, 1, 1, false, null);
			buttArm.setParam(P.FL + P.WW*0.275f, P.FT + P.HW*0.55f, bmp.getWidth(), bmp.getHeight());
			labArm = new Label("+" + accountArm, Fonts.FontText, Color.DKGRAY, Paint.Align.LEFT, 
					P.FL + P.WW*0.35f, P.FT + P.HW*0.55f, 20 * P.SP / P.SD);
		}		
		levelSuccess = new Label(activity.getString(R.string.level_success), Fonts.FontText, Color.WHITE, Paint.Align.CENTER, 
				P.FL + P.WW*0.45f, P.FT + P.HW*0.4f, 20 * P.SP / P.SD);
		levelSuccess.setConturParam(true, Color.DKGRAY, (int)(4 * P.SP / P.SD));
		
		int accountHero = activity.getIntent().getIntExtra("account_hero", 0);
		int accountOppon = activity.getIntent().getIntExtra("account_oppon", 0);
		// The score reads "hero : opponent", so 3 and 1 give "3 : 1"; a 0 : 0 score is not shown
		// at all.
		if (accountHero > 0 || accountOppon > 0)
		{
			accountFligOpon = new Label(accountHero + " : " + accountOppon, Fonts.FontText, Color.WHITE, Paint.Align.CENTER, 
					P.FL + P.WW*0.42f, P.FT + P.HW*0.475f, 30 * P.SP / P.SD);
			accountFligOpon.setConturParam(true, Color.DKGRAY, (int)(4 * P.SP / P.SD));
		}
		
		// Only views created above are attached; the conditions below mirror the creation checks
		// so no null view is passed.
		AttachCommun(Bk);
		AttachCommun(ButtExit);
		AttachCommun(ButtRestart);
		AttachCommun(ButtNext);
		AttachCommun(ButtFlig);
		if (pathPrize != null)
			AttachCommun(bPrize);
		if (accountArm > 0)
		{
			AttachCommun(buttArm);		
			AttachCommun(labArm);
		}
		AttachCommun(levelSuccess);
		if (accountHero > 0 || accountOppon > 0)
			AttachCommun(accountFligOpon);
	}
	@Override
	protected void onWindowVisibilityChanged(int visibility)
	{
		// On becoming visible the success melody starts.
		if (visibility == VISIBLE)
			// start play
			Media.playMelody(getContext(), "melody_success", false);
		// Hiding or removing the window finishes the activity that created the dialog, before the
		// base class handles the change.
		if (visibility == INVISIBLE || visibility == GONE)
			getActivityCreate().finish();
		
		super.onWindowVisibilityChanged(visibility);
	}
}
