/*
 * Builds the main menu scene in a single constructor pass. Every bitmap path is registered in
 * Resource with a null value and loaded in one loadResource call. The bitmaps are then fetched to
 * build the background, logo, play, exit and internet buttons, an options drop list holding sound,
 * about and help buttons, and a particle layer. Positions are computed from the screen size WT and
 * HT and the scale SP. Buttons start activities through the App intents, and the particles run
 * only while the window is visible.
 */
package org.alrebex.flig.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.alrebex.flig.App;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.R;
import org.alrebex.flig._2dspace._2DParticles;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.BmpDropList;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;

public class MenuView extends Scena
{	
	/**
	 * Scratch slots reused for each widget's bitmap; bitmapAlt holds the second image where a
	 * widget takes two.
	 */
	private Bitmap bitmap = null;
	private Bitmap bitmapAlt = null;
	public Background Bk = null;
	public BmpButton Logo = null;
	public BmpButton bStart = null;
	public BmpButton Exit = null;
	public BmpButton Internet = null;
	public BmpDropList Options = null;
	public _2DParticles Leaves = null;
	
	public MenuView(final Activity activity) 
	{
		super(activity);

		// Each path read with Resource.get below is registered here first, and loadResource runs
		// before any get.
		Resource.put(GameWorld.getWorldCurent().pathBackBase, null);
		Resource.put(GameWorld.pathLogo, null);
		Resource.put(GameWorld.pathButtonPlay, null);
		Resource.put(GameWorld.pathButtonGoogle, null);
		Resource.put(GameWorld.pathButtonInternet, null);
		Resource.put(GameWorld.pathButtonSettings, null);
		Resource.put(GameWorld.pathButtonSoundOn, null);
		Resource.put(GameWorld.pathButtonSoundOff, null);
		Resource.put(GameWorld.pathButtonAbout, null);
		Resource.put(GameWorld.pathButtonHelp, null);
		Resource.put(GameWorld.pathButtonExit3, null);
		Resource.put(GameWorld.getWorldCurent().pathParticl1, null);
		Resource.put(GameWorld.getWorldCurent().pathParticl2, null);
		
		loadResource();
		
		bitmap = Resource.get(GameWorld.getWorldCurent().pathBackBase);
		Bk = new Background(bitmap);
		// Centred on the screen: x = WT·0.5, y = HT·0.5, at the bitmap's own size.
		Bk.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.5f, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Resource.get(GameWorld.pathLogo);
		Logo = new BmpButton(bitmap, bitmap, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{

			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				
			}
		});
		// The logo's listener does nothing; it sits at half width, 55·SP down.
		Logo.setParam(ScenaParametr.P.WT * 0.5f, 55.0f * ScenaParametr.P.SP, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Resource.get(GameWorld.pathButtonPlay);
		bStart = new BmpButton(bitmap, null, 1, 1, true, new BmpButton.BmpButtonClickListener() 
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				getActivityCreate().startActivity(App.IntLevels);
			}
		});
		// Play sits at half width, 30·SP above the bottom edge; with HT = 480 and SP = 1 its y is
		// 450.
		bStart.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT - 30.0f * ScenaParametr.P.SP, bitmap.getWidth(), bitmap.getHeight());
		// The label is anchored at half the button's width and height, and its size is 0.4 of the
		// height, so it scales with the button bitmap.
		Label lPlay = new Label(activity.getString(R.string.button_play), Fonts.FontCaption, Color.WHITE, 
				Paint.Align.CENTER, bStart.width * 0.5f, bStart.height * 0.5f, bStart.height * 0.4f, 1.0f);
		// Outline width is 4·SP/SD truncated to int; SP = 1.5 and SD = 1 give 6.
		lPlay.setConturParam(true, Color.rgb(134, 4, 8), (int)(4.0f * ScenaParametr.P.SP / ScenaParametr.P.SD));
		bStart.labelsAdd(lPlay);
		
		bitmap = Resource.get(GameWorld.pathButtonExit3);
		Exit = new BmpButton(bitmap, null, 1, 1, false, new BmpButton.BmpButtonClickListener() 
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				getActivityCreate().finish();
			}
		});
		// Exit and Internet sit 30·SP in from the right edge, at the top and bottom respectively;
		// Options mirrors Internet on the left.
		Exit.setParam(ScenaParametr.P.WT - 30.0f * ScenaParametr.P.SP, 30.0f * ScenaParametr.P.SP, bitmap.getWidth(), bitmap.getHeight());

		bitmap = Resource.get(GameWorld.pathButtonInternet);
		Internet = new BmpButton(bitmap, null, 1, 12, false, new BmpButton.BmpButtonClickListener() 
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				getActivityCreate().startActivityForResult(App.IntDialogInternet, 0);
			}
		});
		Internet.setParam(ScenaParametr.P.WT - 30.0f * ScenaParametr.P.SP, ScenaParametr.P.HT - 30.0f * ScenaParametr.P.SP, bitmap.getWidth(), bitmap.getHeight());
				
		bitmap = Resource.get(GameWorld.pathButtonSettings);
		Options = new BmpDropList(bitmap, null, 1, 6, true, null);
		Options.setParam(30.0f * ScenaParametr.P.SP, ScenaParametr.P.HT - 30.0f * ScenaParametr.P.SP, bitmap.getWidth(), bitmap.getHeight());
		
		bitmap = Resource.get(GameWorld.pathButtonSoundOn);
		bitmapAlt = Resource.get(GameWorld.pathButtonSoundOff);
		// The initial switched state is the inverse of Media.getState, so switched means sound off
		// and shows the sound-off bitmap.
		final BmpButton buttonSound = new BmpButton(bitmap, bitmapAlt, 1, 1, !Media.getState(activity), new BmpButton.BmpButtonClickListener() 
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				if (!switched)
				{
					Media.on(getActivityCreate());
				}	
				else
				{
					Media.off(getActivityCreate());
				}		
			}
		});
		// Sets switched to !on whenever Media reports a change, so the button matches sound
		// toggled elsewhere, such as by MenuActivity at start.
		Media.addListener(new Media.onStateChangeListener() 
		{	
			@Override
			public void onStateChange(boolean on) 
			{
				buttonSound.switched = !on;
			}
		});
		// The sound, about and help buttons live inside the drop list and are not attached to the
		// scene themselves.
		Options.AddButton(buttonSound);
		
		bitmap = Resource.get(GameWorld.pathButtonAbout);
		Options.AddButton(new BmpButton(bitmap, null, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				getActivityShow().startActivityForResult(App.IntDialogAbout, 0);
			}	
		}));
		
		bitmap = Resource.get(GameWorld.pathButtonHelp);
		Options.AddButton(new BmpButton(bitmap, null, 1, 1, true, new BmpButton.BmpButtonClickListener()
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				// App.IntDialogHelp is cloned so the extra goes on a copy, not on the shared
				// intent.
				Intent intentIntDialogHelp = (Intent)App.IntDialogHelp.clone();
				intentIntDialogHelp.putStringArrayListExtra("help_images", getHelpImages());
				
				getActivityShow().startActivityForResult(intentIntDialogHelp, 0);
			}	
		}));
				
		bitmap = Resource.get(GameWorld.getWorldCurent().pathParticl1);
		bitmapAlt = Resource.get(GameWorld.getWorldCurent().pathParticl2);
		// The particle field is 40 larger than the screen and offset by -20, so it reaches 20 past
		// every edge.
		Leaves = new _2DParticles(new Bitmap[]{bitmap, bitmapAlt}, 1, ScenaParametr.P.WT + 40, ScenaParametr.P.HT + 40, -20, -20, 1.0f, 6);
		
		attachCommun(Bk);
		attachCommun(Leaves);
				
		attachCommun(Exit);
		attachCommun(Logo);
		attachCommun(bStart);

		attachCommun(Options);
		attachCommun(Internet);
	}
	
	/**
	 * Builds a new list of three help image paths on each call.
	 */
	private ArrayList<String> getHelpImages()
	{
		final ArrayList<String> helpImages = new ArrayList<String>();
		helpImages.add(GameWorld.pathHelp1);
		helpImages.add(GameWorld.pathHelp2);
		helpImages.add(GameWorld.pathHelp7);
		
		return helpImages;
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) 
	{
		// Particles animate only while the window is visible and stop when it turns invisible or
		// gone.
		if(visibility == VISIBLE)
		{
			Leaves.start();
		}
		else if(visibility == INVISIBLE || visibility == GONE)
		{
			Leaves.stop();
		}
		super.onWindowVisibilityChanged(visibility);
	}
	
}
