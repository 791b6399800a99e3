/*
 * Shows progress by moving a Background sprite along the bar instead of drawing a fill. onDraw
 * draws only the sprite, so the parent's outline and label are not drawn.
 */
package org.alrebex.flig.components;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

/**
 * View компонента Progress bar когда прогресс отбражается с помощью спрайта
 * Предназначена для замены представления ProgressBar
 */
public class ProgressBarBmp extends ProgressBar {


	
	public ProgressBarBmp(Background point) {

        this.point = point;
        visible = true;
	
	}
	
	
	Background point;

	@Override
	public void setParam(float x, float y, float width, float height){
		super.setParam(x, y, width, height);

        point.setPosition(this.x - this.width * 0.5f + widthS, this.y);


        
    }

    @Override
    public void setProgress(float proc) {

        percent = (proc > 100) ? 100 : proc;

        float pp = ((width - widthS * 2) / 100) * percent;


        // Uses the same pixel offset pp as ProgressBar, added to the bar's inner left edge in
        // screen coordinates.
        point.setPosition(x - width * 0.5f + widthS + pp, y);


    }


    @SuppressLint("WrongCall")
    @Override
    public void onDraw(Canvas c) {
        point.onDraw(c);
    }
}
