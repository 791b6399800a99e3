package org.alrebex.flig.scena;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScenaParametr {

	public static class P {
		//Screen Width Top
		public  static int  WT=0,
		//Screen Height Top	
		HT=0,
		//Size Width Bitmap
		WB=0,
		//Size Height	Bitmap
		HB=0,
		//World Width Height
			WW=0,
			HW=0,
		// Field Top Left Bottom Rigth Y
		FT=0,FL=0,FB=0,FR=0,
		//Score Next lever position Y
		SN=0;

		public  static float
			//Scale Bitmap
			SD,
			//Speed Physic multiplier
			SP,
			//Free Motion Screen Person multiplier
			P;
	}

	//image sets, multiplier with 'H' & 'W'
	static int[]  Width 	= {320,	480,	640,	800},
				  Height 	= {480,	720,	960,  1200};

	static DisplayMetrics Metrics = new DisplayMetrics();
	static int iM = 0;
	static Context Cont;

	/**
	 * Must run before any scene is built, because it fills the static P fields that the scenes
	 * read.
	 */
	public static void init(Context context)
	{
		Cont = context;
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(Metrics);

		P.WT = Metrics.widthPixels;
		P.HT = Metrics.heightPixels;
		// This call is made only for its side effect: it sets SD for image set 0, which becomes
		// the physics multiplier SP.
		getIndexMinK(0, 1);
	
		P.SP = P.SD;

		// Picks the image set whose scale is the smallest that is still at least 1. If no set
		// reaches 1, index 0 is used.
		iM = getIndexMinK(0, 4);

		// Runs again over the chosen set alone so that SD, WW and HW describe that set, since the
		// loop above left them set for the last index.
		getIndexMinK(iM, iM + 1);

		P.WB = Width[iM];
		P.HB = Height[iM];

		// Centres the field. For example, HT=800 and HW=720 leave a 40-pixel margin at the top.
		P.FT = (P.HT - P.HW) / 2;
		P.FL = (P.WT - P.WW) / 2;
		P.FB = P.FT + P.HW;
		P.FR = P.FL + P.WW;
		
		P.SN = (int) (P.FB - 17f * P.SP);

		P.P = 0.3625f / (388 * P.SP);

	}

	public static int getIndexMinK(int start, int stop)
	{
		int indexMin = 0;
		float SDmin = 1000;
		for(int i = start; i < stop; i++)
		{
			// Fits the set inside the screen along the tighter of the two axes, so the other axis
			// keeps the full screen size.
			float kh = (float)P.HT / (float)Height[i];
			float kw = (float)P.WT /  (float)Width[i];											
			
			if(kh > kw)
			{
				P.WW = P.WT;	
				P.SD = kw;
				P.HW = (int)(Height[i] * kw);
			}
			else
			{	
				P.HW = P.HT;	
				P.SD = kh;
				P.WW = (int)(Width[i] * kh);
			}		
			
			if(P.SD>=1f && P.SD<SDmin)
			{							
				SDmin = P.SD;
				indexMin=i;					
			}									
		}

		return indexMin;
	}

	public static Bitmap decodeResource(int Id) {
		BitmapFactory.Options O = new BitmapFactory.Options();
		O.inTargetDensity = DisplayMetrics.DENSITY_DEFAULT;
		O.inDither = true;
		
		Bitmap bitmap;
		try{
			// Resource ids for the four sets are expected to be consecutive, so adding iM selects
			// the chosen set. If decoding fails, a 1x1 bitmap is returned instead.
			bitmap = BitmapFactory.decodeResource(Cont.getResources(), Id + iM, O);
		}catch(Exception exc){
			exc.printStackTrace();
			bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
		}
		
		return bitmap;
	}

	/**
	 * Crops equal margins from each side so the scaled bitmap fits the screen. The input bitmap is
	 * recycled unless it is the one returned, so callers must use only the returned one.
	 */
	public static Bitmap cut(Bitmap bmp)
	{
		float h = bmp.getHeight()*P.SD,
			  w = bmp.getWidth()*P.SD;
		
		// The overflow is in screen pixels and is converted back to bitmap pixels. For example,
		// 200 px of overflow at SD=2 crops 100, which is 50 per side.
		float fildTB= (h - P.HT)/P.SD;
			  fildTB=fildTB>0 ? fildTB : 0;
		
		float fildLR= (w - P.WT)/P.SD;
			  fildLR=fildLR>0 ? fildLR : 0;
		
		h = bmp.getHeight() - fildTB;
		w=bmp.getWidth() - fildLR;
		
		Bitmap b = Bitmap.createBitmap(bmp, (int)(fildLR*0.5f), (int)(fildTB*0.5f), (int)w, (int)h);
		// An immutable bitmap that needs no crop comes back itself
		if (b != bmp)
			bmp.recycle();
		
		return  b;
	}
}
