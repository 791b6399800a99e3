/*
 * Fills a rectangle of one colour, centred on the component's x and y at its width and height, and
 * ignores touches; setColor changes the fill for later draws.
 */
package org.alrebex.flig.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;

public class Back extends ScenaComponent implements ScenaCommunication{

	private Paint paint = new Paint();

	
	public Back(int color){
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(color);
	}
	
	@Override
	public void onUpdate(int time) {
	}

	@Override
	public void onRecycle(boolean clean) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		canvas.save();
		
		canvas.translate(x, y);
		// Drawn around the translated origin, so a width of 100 spans from x - 50 to x + 50.
		canvas.drawRect(-width / 2f, -height / 2f, width / 2f, height / 2f, paint);
		
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	public void setColor(int color){
		paint.setColor(color);
	}
}
