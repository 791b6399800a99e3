/*
 * Draws one line of text at the component's position and scale, filling it with one paint and
 * optionally stroking an outline beneath it with a second paint that copies the fill paint's font,
 * alignment and size when the outline is set up.
 */
package org.alrebex.flig.components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;

public class Label extends ScenaComponent implements ScenaCommunication
{
  private String	text =				"";
  private Paint		paintText =		new Paint();
  private Paint		paintContur =	new Paint();

  private boolean conturDraw;

  public Label(String text,Typeface font,int color,Paint.Align align)
  {
    this.text=text;
   
    paintText.setColor(color);
    paintText.setTypeface(font);
    paintText.setStyle(Paint.Style.FILL);
    paintText.setTextAlign(align);
    // Text size comes from the inherited height as it stands when this constructor runs.
    paintText.setTextSize(height);
    paintText.setAntiAlias(true);
  }

  public Label(String text, Typeface font, int color, Paint.Align align, float X, float Y, float G)
  {
    this(text,font,color,align);
    setParam(X,Y,0,G);
  }

  
  public Label(String text, Typeface font, int color, Paint.Align align, float X, float Y, float G, float S)
  {
    this(text,font,color,align);
    setParam(X,Y,0,G);
    this.scale =S;
  }

  public void setTextHeight(float h)
  {
	paintText.setTextSize(h);
  }
  
  @Override
  public void setSize(float w, float h)
  {
	  paintText.setTextSize(h);
	  // The height handed to the base class is measured from the resized paint as minus ascent
	  // minus descent, not the requested h.
	  super.setSize(w, -paintText.ascent()-paintText.descent());
  }
  /**
   * Typeface, alignment and size are copied from the fill paint at call time, so a later
   * setTextHeight or setSize resizes only the fill.
   */
  public void setConturParam(boolean drawContur,int color,int width)  
  {
    this.conturDraw = drawContur;
    paintContur.setColor(color);
    paintContur.setTypeface(paintText.getTypeface());
    paintContur.setStyle(Paint.Style.STROKE);
    paintContur.setStrokeWidth(width);
    paintContur.setTextAlign(paintText.getTextAlign());
    paintContur.setTextSize(paintText.getTextSize());
    paintContur.setAntiAlias(true);
  }
  
  public void setAlpha(int a) {
	paintText.setAlpha(a);
	paintContur.setAlpha(a);
  }	
  
  public void setText(String text)
  {
    this.text = text;
  }

  @Override
  public void onDraw(Canvas canvas)
  { 
	canvas.save();
    canvas.translate(x,y);
    canvas.scale(scale, scale);
	  
    // The stroke goes first so the fill covers its inner half.
    if (conturDraw)
      canvas.drawText(this.text,0,offsetV,paintContur);

    canvas.drawText(this.text,0,offsetV,paintText);
    canvas.restore();
  }
  
  @Override
  public void onUpdate(int Millis) {}

  @Override
  public boolean onTouchEvent(MotionEvent event) {return false;}

  @Override
  public void onRecycle(boolean All)
  {
    // Every paint is nulled, so the label must not be drawn or faded after recycling.
    text=null;
    paintText=null;
    paintContur = null;
  }

}
