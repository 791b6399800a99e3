/*
 * Draws one bitmap centred on the component's position and scaled by the screen factor SD.
 * setParam keeps width and height in bitmap pixels, and onDraw multiplies them by SD through the
 * canvas scale. After onRecycle the bitmap, paint and rectangles are gone, so the object must not
 * be drawn or given a new bitmap again.
 */
package org.alrebex.flig.components;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;
import org.alrebex.flig.scena.ScenaParametr;

public class Background extends ScenaComponent implements ScenaCommunication{
	private Bitmap B;
	
	private Paint paint = new Paint();
	private Rect rectSrc = new Rect();
	private RectF rectDst = new RectF();
	
//    =============================== PUBLIC METHODS =============================
	public Background(Bitmap B) {
		setBitmap(B);
	}

	@Override
	public void onRecycle(boolean clean) {
		if (B != null)
			B.recycle();
		B = null;
		
		paint = null;
		rectSrc = null;
		rectDst = null;
	}
	@Override
	public void onUpdate(int time) {
	}
	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		canvas.translate(x, y);
		canvas.scale(ScenaParametr.P.SD, ScenaParametr.P.SD);			// высота и ширина изображения, 
																		// заданные конструктору(в setParam()), 
																		// не изменяются в зависимости от 
																		// размера экрана.
		canvas.drawBitmap(B, rectSrc, rectDst, paint);
		canvas.restore();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	public Bitmap getBitmap() {
		return B;
	}
	public void setBitmap(Bitmap B) {
		this.B = B;
		// Only the source rectangle follows the new bitmap; the destination keeps the size from
		// setParam, so a bitmap of another size is stretched to fit it.
		rectSrc.set(0, 0, this.B.getWidth(), this.B.getHeight());
	}
	@Override
	public void setParam(float x, float y, float w, float h) {
		super.setParam(x, y, w, h);

		// Centred on the origin because onDraw has already translated to x, y. A w of 100 and h of
		// 40 give -50,-20 to 50,20, which draws at 200 by 80 when SD is 2.
		rectDst.set (-width * 0.5f, -height * 0.5f, width * 0.5f, height * 0.5f);
	}
	/**
	 * Установить прозрачность фона.
	 * 
	 * @param alpha
	 *            - 0 - прозрачный; 255 - прозрачность идет в цвет какой задан цветом в холсте.
	 */
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}
}
