/*
 * Draws a horizontal progress bar centred on the component's x,y: an outlined full rectangle, a
 * filled inner rectangle whose right edge follows the percentage, and a centred percentage label
 * below it. setParam rebuilds both rectangles from the new size. setProgress caps the value at
 * 100, resizes the fill and updates the label. Touch events are not consumed, and recycle and
 * update do nothing.
 */
package org.alrebex.flig.components;

import android.annotation.SuppressLint;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;

/**
 * View компонента Progress bar
 */
public class ProgressBar extends ScenaComponent implements ScenaCommunication {

    private Paint PBack = new Paint();
    private Paint PContur = new Paint();


    public Label label;

    /**
     * Capped at 100 above, but a negative value is kept as given.
     */
    protected float percent = 0;
    private String prefix = "";

    /**
     * Horizontal inset of the fill on each side, in pixels. It is read only when the rectangles
     * are built, so set it before setParam or setProgress.
     */
    protected int widthS = 0;


    /**
     * Field initialisers use width and height as they are at construction. setParam replaces both
     * rectangles later.
     */
    private RectF rectFull = new RectF(
            -width * 0.5f,
            -height * 0.5f,
            width * 0.5f,
            height * 0.5f);
    /**
     * Left and right edges are equal, so the fill starts with zero width.
     */
    private RectF rectProgress = new RectF(
            -width * 0.5f + widthS,
            -height * 0.45f,
            -width * 0.5f + widthS,
            height * 0.45f);


    public ProgressBar() {

        PContur.setColor(Color.WHITE);
        PContur.setStyle(Paint.Style.STROKE);
        PContur.setStrokeWidth(0);
        PContur.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.OUTER));


        PBack.setColor(Color.GREEN);
        PBack.setStyle(Paint.Style.FILL_AND_STROKE);
        PBack.setStrokeWidth(0);
        PBack.setMaskFilter(new BlurMaskFilter(1, BlurMaskFilter.Blur.NORMAL));


        // The label position is local, 12 px below the bottom edge, because onDraw translates the
        // canvas to x,y first.
        label = new Label("0.0 %", null, Color.LTGRAY, Paint.Align.CENTER, 0, height * 0.5f + 12, 12);

    }

    public void setWidthStroke(int widthS) {
        this.widthS = widthS;
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDraw(Canvas c) {

        if (visible) {
            c.save();
            // Translating lets the rectangles be defined around the origin, and restore undoes the
            // translation for later drawing.
            c.translate(x, y);

            c.drawRoundRect(rectFull, 2, 2, PContur);
            c.drawRoundRect(rectProgress, 2, 2, PBack);

            label.onDraw(c);

            c.restore();
        }


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        return false;
    }

    @Override
    public void onRecycle(boolean wereDrawn) {

    }

    @Override
    public void onUpdate(int time) {

    }


    @Override
    public void setParam(float x, float y, float width, float height) {
        super.setParam(x, y, width, height);


        label.setPosition(0, this.height * 0.5f + 12);

        rectFull = new RectF(-this.width * 0.5f, -this.height * 0.5f, this.width * 0.5f, this.height * 0.5f);
        rectProgress = new RectF(-this.width * 0.5f + widthS, -this.height * 0.45f,
                -this.width * 0.5f + widthS, this.height * 0.45f);

    }

    public void setProgress(float proc) {

        percent = (proc > 100) ? 100 : proc;

        // Width 200, widthS 5 and percent 50 give (190/100)*50 = 95 px, so the fill runs from -95
        // to 0.
        float pp = ((width - widthS * 2) / 100) * percent;


        rectProgress.set(-width * 0.5f + widthS, -height * 0.45f,
                -width * 0.5f + widthS + pp, height * 0.45f);

        // An empty prefix and 42.5 give " 42.5 %", with a leading space from the format. The
        // decimal mark follows the default locale.
        label.setText(String.format("%s %.1f", prefix, percent) + " %");


    }

    public void setLabelPrifix(String PrevLabel) {

        prefix = PrevLabel;
        // Rebuilds the text at once, so the new prefix shows without waiting for the next
        // setProgress.
        label.setText(String.format("%s %.1f", prefix, percent) + " %");
    }


    public void setColor(int color) {
        PBack.setColor(color);
    }


}
