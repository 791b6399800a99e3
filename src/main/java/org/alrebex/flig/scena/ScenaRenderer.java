/*
 * Ties the scene's drawing to the lifetime of its surface: when the surface is created, it starts
 * two ScenaDrawable threads, and when it is destroyed, it stops and joins both. Each thread has
 * the scene draw into its own screen-sized offscreen bitmap, copies that bitmap onto the locked
 * surface canvas, and then pauses 10 ms before the next frame.
 */
package org.alrebex.flig.scena;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;

import org.alrebex.flig.scena.ScenaParametr.P;

@SuppressLint("WrongCall")
public class ScenaRenderer implements SurfaceHolder.Callback{
	private ScenaDrawable scenaDrawable, scenaDrawable2;
	private Scena scena;
	
	 public ScenaRenderer(Scena scena) {
		this.scena = scena;
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// The null checks keep a repeated create from starting extra threads.
		if(scenaDrawable==null)
		{
			scenaDrawable = new ScenaDrawable();
		}
		if(scenaDrawable2==null)
		{
			scenaDrawable2 = new ScenaDrawable();
		}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		if(scenaDrawable!=null)
		{
			scenaDrawable.stoped();
			scenaDrawable = null;
		}

		if(scenaDrawable2!=null)
		{
			scenaDrawable2.stoped();
			scenaDrawable2 = null;
		}
	}

    @SuppressLint("WrongCall")
	private final class ScenaDrawable extends Thread
	{
		private volatile boolean cont = true;
		private SurfaceHolder SH = null;
		private Canvas canvas = null;
		private  Canvas tempCanvas = null;
		Bitmap tempCanvasBitmap = null;
		
		public ScenaDrawable()
		{
			setName("Drawable scena");
			SH = scena.getHolder();
			// Sized from P.WT and P.HT, so ScenaParametr.init must have run first.
			tempCanvasBitmap = Bitmap.createBitmap(P.WT, P.HT, Bitmap.Config.ARGB_8888);
			tempCanvas = new Canvas(tempCanvasBitmap);
			this.start();
		}
			
		@Override
		public void run(){
			while (cont) {
				if(tempCanvas != null)
					scena.onDraw(tempCanvas);

				try{
					// lockCanvas can return null, for example while the surface is going away, and
					// the frame's copy is then skipped.
					canvas = SH.lockCanvas();
					if(canvas != null) {
						canvas.drawBitmap(tempCanvasBitmap, 0, 0, null);
						SH.unlockCanvasAndPost(canvas);
					}
				}catch (Exception e){ e.printStackTrace();}

				try{
					sleep(10);
				}catch (InterruptedException e){e.printStackTrace();}
			}
		} 
		
		public void stoped()
		{
			cont=false;
			try{
				join();
			}catch (InterruptedException e){
				e.printStackTrace();
			}
			// Recycled only after join, once the thread can no longer draw into it.
			tempCanvasBitmap.recycle();
		}
	}
}
