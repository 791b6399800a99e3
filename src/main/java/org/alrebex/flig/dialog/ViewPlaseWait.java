/*
 * Full-screen loading scene: a black backdrop, an animated spinner in the centre, a "please wait"
 * caption and two progress bars, one for the current task and one for the total. The spinner
 * animates only while the view is attached to a window: it is started in onAttachedToWindow and
 * stopped in onDetachedFromWindow.
 */
package org.alrebex.flig.dialog;

import static org.alrebex.flig.scena.ScenaParametr.P;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;

import org.alrebex.flig.R;
import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DSprite;
import org.alrebex.flig.components.Back;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.components.ProgressBar;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;

public class ViewPlaseWait extends Scena
{
	public Label label;
	public _2DObjectGraphic objSpidy;
	public ProgressBar progress;
	public ProgressBar progressTotal;
	/**
	 * Black backdrop, sized in the constructor to cover the whole screen.
	 */
	Back back = new Back(Color.BLACK);
		
	public ViewPlaseWait(Activity context)
	{		
		super(context);
		back.setParam(P.WT*0.5f, P.HT*0.5f, P.WT, P.HT);
		// индикатор загрузки спинер
		objSpidy = new _2DObjectGraphic(null, new _2DPoint(P.WT*0.5f, P.HT*0.5f), P.SD*20, P.SD*20, 1);
		objSpidy.addSprite("Spidy", new _2DSprite(
				ScenaParametr.decodeResource(R.drawable.spidy_wait_0320), 
				false, 
				16, 20,
				objSpidy));
		// Selects the sprite and puts it on frame 0; playback begins only once the view is
		// attached.
		objSpidy.setSprite("Spidy").setFrameMoment(0);
		objSpidy.setPerspective(false);
		// label
		label = new Label(context.getString(R.string.please_wait), Fonts.FontCaption, Color.LTGRAY, Paint.Align.CENTER, P.WT*0.5f, P.HT*0.75f, 24*P.SP/P.SD);
		label.setConturParam(true, Color.rgb(100, 0, 150), (int)(4*P.SP/P.SD));
		// progressbar task current
		progress = new ProgressBar();
		// Both bars are centred horizontally, half the screen wide and 4*SP high; the total bar
		// sits just above the current one, at 20% versus 25% of the height.
		progress.setParam(P.WT*0.5f, P.HT*0.25f, P.WT*0.5f, 4*P.SP);
		progress.setColor(Color.rgb(100, 0, 150));
		// progressbar total
		progressTotal = new ProgressBar();
		progressTotal.setParam(P.WT*0.5f, P.HT*0.2f, P.WT*0.5f, 4*P.SP);
		progressTotal.setColor(Color.rgb(100, 0, 150));
		
		attachCommun(back);
		attachCommun(objSpidy);
		attachCommun(label);
		attachCommun(progress);
		attachCommun(progressTotal);
	}
	/**
	 * Nothing to release for this scene.
	 */
	public void onRecycle(boolean noRecycl) {}
	@Override
	protected void onAttachedToWindow()
	{
		objSpidy.getSpriteCurent().play(1);
		super.onAttachedToWindow();
	}
	@Override
	protected void onDetachedFromWindow()
	{
		objSpidy.getSpriteCurent().play(0);
		super.onDetachedFromWindow();
	}
}
