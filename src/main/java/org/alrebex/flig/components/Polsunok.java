/*
 * Draws a thin vertical bar in the column from ScenaParametr.P.WT-4 to ScenaParametr.P.WT,
 * spanning Up to Down, with a handle placed from the Min/Max range given to setLimits. Both paints
 * are static, so every instance shares them and each constructor call sets them up again. setAlpha
 * fades the handle paint between alpha 127 and 255 on a background thread. It stops and joins the
 * instance's previous thread before starting a new one.
 */
package org.alrebex.flig.components;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.alrebex.flig.scena.ScenaParametr;

// Элемент вертикальный скрол-бар
public class Polsunok{ 
	
	/**
	 * Alpha is kept as a float so small per-step increments add up. It starts at 127, which is
	 * also the floor Hide stops at, and is read and written by the animation thread.
	 */
	private float Alpha=127;
	public float Max = 0.0f,
    	          Min = 0.0f;
	public int Count;
	public float X,
                 Y,
                 Up,          // смещение с верху
	             Down;        // смещение с низу	
	// настройки отдисовки
	private static Paint PBack  = new Paint();  // фон
	private static Paint PContur  = new Paint();  // фон ручки
	

	/**
	 * Holds the instance's current fade thread. It stays null until the first setAlpha call.
	 */
	private AnimAlpha AA = null;		    
	// конструктор
	public Polsunok(int Count, float X, float Y, float yUp, float yDown)
	{		
		this.Count=Count;
		this.X=X;
		this.Y=Y;
		this.Up=yUp;
        this.Down=yDown;		
		// настройка фона		
		PBack.setColor(Color.BLACK);
		PBack.setStyle(Paint.Style.FILL_AND_STROKE);
		PBack.setStrokeWidth(1.0f); 
		// установка анти-алиасинга			
		PBack.setAntiAlias(true);
		// установка правила смешивания
		PBack.setMaskFilter (new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
		// установка альфы
		PBack.setAlpha((int) Alpha);
		

		PContur.setColor(Color.WHITE);
		PContur.setStyle(Paint.Style.FILL_AND_STROKE);
		PContur.setStrokeWidth(1.0f); 
		// установка анти-алиасинга			
		PContur.setAntiAlias(true);
		// установка правила смешивания
		PContur.setMaskFilter (new BlurMaskFilter(1.0f, BlurMaskFilter.Blur.NORMAL));
		// установка альфы
		PContur.setAlpha((int) Alpha);
			
	}   
	
	
	// внутренний класс анимация исчезновения
	class AnimAlpha extends Thread{
		/**
		 * TimePrev is taken when the thread object is built, so the first step measures the time
		 * since construction.
		 */
		long TimePrev= System.currentTimeMillis();
		long TimeNew;
		float TimeInterval=0f;
		volatile boolean On=false;
		float Velocity;		
		public AnimAlpha(float Vel){	
			this.setName("Polsunok");
			On=true;	
			Velocity=Vel;
			start();
		}
		@Override
		public void run() {
			super.run();
			
			// setAlpha passes +300 or -300 alpha units per second, so the sign alone chooses the
			// direction.
			if (Velocity>0) Show(); else Hide();			
		}
		// остановить поток
		public void Stoped(){
			// join waits until the loop sees On cleared, which can take up to one sleep period.
			On=false;
			try {
				join();
			} catch (InterruptedException e) {}
		}
		
		private void Show(){
			
			while(On && Alpha<255){
				TimeNew=System.currentTimeMillis();
				TimeInterval=(float)(TimeNew-TimePrev)/1000.0f;
				
				// With Velocity 300 and 10 ms elapsed, TimeInterval is 0.01 and Alpha rises by 3.
				Alpha+=Velocity*TimeInterval;
				// ограничение максимума 255
				Alpha = (Alpha<255) ? Alpha:255;
				
				PContur.setAlpha((int)Alpha);
				
				TimePrev=TimeNew;
	        	try {
					sleep(10);
				} catch (InterruptedException e) {}
			}			
		}
		
        private void Hide(){
			
        	while(On && Alpha>127){
				TimeNew=System.currentTimeMillis();
				TimeInterval=(float)(TimeNew-TimePrev)/1000.0f;
				
				Alpha+=Velocity*TimeInterval;
				// ограничение минимума 127
				Alpha = (Alpha>127) ? Alpha:127;
				
				PContur.setAlpha((int)Alpha);
				
				TimePrev=TimeNew;
	        	try {
					sleep(20);
				} catch (InterruptedException e) {}
			}			
		}
		
		
	}
	
	
	
	public void onDraw(Canvas c){
				
		// Prop is value units per pixel of track: Min 0, Max 1000, Up 100 and Down 600 give
		// 1000/500 = 2.
		float Prop=(Max-Min)/(Down-Up);
		c.drawRoundRect(new RectF(ScenaParametr.P.WT-4, Up, ScenaParametr.P.WT, Down), 2, 2, PBack);
	    
		// рисуем ручку
		c.drawRoundRect(new RectF(ScenaParametr.P.WT-4, Up+(Up-Min)/Prop, ScenaParametr.P.WT, Up+(Up-Min)/Prop+(Down-Up)/Prop), 2, 2, PContur);
		
   
	    
    }


    // установить значение с какой до какой градация на экране
    public void setLimits(float vMin, float vMax){
    	
    	Max = vMax;
    	Min = vMin;    	
    }
	
    // сделать исчезнуть
    public void setAlpha(boolean hide){
    	
    	// Stopping first keeps two threads of this instance from writing Alpha and the handle
    	// paint at once.
    	if (AA!=null)
    		AA.Stoped();
    	if (hide)
    		AA = new AnimAlpha(-300);
    	else
    		AA = new AnimAlpha(300);
    	
    } 

}
