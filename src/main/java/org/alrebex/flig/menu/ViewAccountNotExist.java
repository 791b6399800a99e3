/*
 * Shows the prompt used when no device id is available: an image, a caption and a button that
 * opens the system screen for adding an account. Bitmaps are decoded straight from app drawables
 * through ScenaParametr rather than through Resource, and the three items are stacked down the
 * centre of the screen.
 */
package org.alrebex.flig.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.MotionEvent;

import org.alrebex.flig.R;
import org.alrebex.flig.components.Background;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.scena.Scena;
import org.alrebex.flig.scena.ScenaParametr;

public class ViewAccountNotExist extends Scena
{
	private Bitmap bmp = null;
	public Background spidy = null;
	public BmpButton Options = null;
	
	public ViewAccountNotExist(final Activity activity) 
	{
		super(activity);
		
		// Image, caption and button are centred horizontally at 0.3, 0.4 and 0.6 of the screen
		// height.
		bmp = ScenaParametr.decodeResource(R.drawable.failure_spidy_0320);
		spidy = new Background(bmp);
		spidy.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.3f, bmp.getWidth(), bmp.getHeight());
		
		// Text size is 16·SP/SD, e.g. 24 with SP = 1.5 and SD = 1.
		Label login = new Label(activity.getString(R.string.please_login), Fonts.FontCaption, Color.WHITE, 
				Paint.Align.CENTER, ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.4f, 16.0f * ScenaParametr.P.SP / ScenaParametr.P.SD);
		login.setConturParam(true, Color.rgb(100, 0, 150), (int)(4.0f * ScenaParametr.P.SP / ScenaParametr.P.SD));
		
		bmp = ScenaParametr.decodeResource(R.drawable.button_next_0320);
		Options = new BmpButton(bmp, null, 1, 1, false, new BmpButton.BmpButtonClickListener()
		{
			@Override
			public void onClick(MotionEvent event, boolean isDown, boolean switched) 
			{
				// Opens the standard Android add-account settings; when the user comes back,
				// MenuActivity.onStart checks the device id again.
				Intent intentOptions = new Intent(Settings.ACTION_ADD_ACCOUNT);
				activity.startActivity(intentOptions);
			}	
		});
		Options.setParam(ScenaParametr.P.WT * 0.5f, ScenaParametr.P.HT * 0.6f, bmp.getWidth(), bmp.getHeight());
		
		attachCommun(spidy);
		attachCommun(login);

		attachCommun(Options);
	}

}
