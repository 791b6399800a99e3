/*
 * Draws a horizontal row of Count dots centred on X and spaced 20 x P.SP apart. Each dot is a
 * black disc of radius 4 x P.SP under a white disc of radius 2 x P.SP, and only the white disc's
 * alpha varies, driven by Min.
 */
package org.alrebex.flig.components;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.alrebex.flig.scena.ScenaParametr;

/**
 * Ряд кругляшков; яркость каждого кругляшка зависит от смещения Min,
 * которое задаётся с помощью функции setLimits.
 */

public class Dots {


    public float X, Y, Min, Max;
    public int Count;
    /**
     * Static, so every Dots shares these paints and each constructor sets them again; onDraw also
     * changes PContur's alpha.
     */
    private static Paint PBack = new Paint(), PContur = new Paint();

    public Dots(int Count, float X, float Y) {
    	
        Min = Max = 0;
        this.Count = Count;
        this.X = X;
        this.Y = Y;
        
        PBack.setColor(Color.BLACK);
        PBack.setStyle(Paint.Style.FILL_AND_STROKE);
        PBack.setStrokeWidth(1 * ScenaParametr.P.SP);
        PBack.setMaskFilter(new BlurMaskFilter(1 * ScenaParametr.P.SP, BlurMaskFilter.Blur.NORMAL));
        
        PContur.setColor(Color.WHITE);
        PContur.setStyle(Paint.Style.FILL_AND_STROKE);
        PContur.setStrokeWidth(1 * ScenaParametr.P.SP);
        PContur.setMaskFilter(new BlurMaskFilter(1 * ScenaParametr.P.SP, BlurMaskFilter.Blur.NORMAL));
        
    }

    public void onDraw(Canvas c) {
    	
    	for (int i = 0; i < Count; i++) {

            // The offset ((Count-1)/2 - i) centres the row: with Count 3 the dots land at X -
            // 20*SP, X and X + 20*SP.
            c.drawCircle(X - ((Count - 1f) / 2f - i) * 20 * ScenaParametr.P.SP, Y, 4f * ScenaParametr.P.SP, PBack);
            // Alpha falls by |Min + P.WT*i| / P.SP, so the dot where Min + P.WT*i is 0 is fully
            // opaque; results below 0 are clamped.
            int Alpha = 255 - (int) Math.abs(Min / ScenaParametr.P.SP + ScenaParametr.P.WT * i / ScenaParametr.P.SP);
            Alpha = Alpha <= 0 ? 0 : Alpha;
            PContur.setAlpha(Alpha);
            c.drawCircle(X - ((Count - 1f) / 2f - i) * 20 * ScenaParametr.P.SP, Y, 2f * ScenaParametr.P.SP, PContur);

        }
    	
    }

    public void setLimits(float Min, float Max) {
    	
        this.Max = Max;
        this.Min = Min;
        
    }
}
