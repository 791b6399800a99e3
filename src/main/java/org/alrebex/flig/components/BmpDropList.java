/*
 * A BmpButton that also owns a stack of child BmpButtons and a dark rounded backdrop that slides
 * upward from the button to reveal them. AddButton places each child at the list's centre and
 * works out the backdrop's closed height (MuarMin), open height (MuarMax) and width. A release
 * inside the list starts an AnimDrop thread that grows or shrinks MuarCur, moves the children, and
 * only then flips Drop. While Drop is set, touches go to the children first.
 */
package org.alrebex.flig.components;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.scena.ScenaParametr;

public class BmpDropList extends BmpButton {

    private List<BmpButton> Buttons = new ArrayList<BmpButton>();
    private float MuarMin, MuarCur, MuarMax, MuarWidh;
    boolean Drop = false;
    /**
     * Static, so it is shared by all lists and reset by each constructor.
     */
    private static Paint Paint = new Paint();
    
    public BmpDropList(
    		Bitmap BOn,
            Bitmap BOff,
    		int Rows,
    		int Cols,
    		boolean switchedDefault,
    		BmpButtonClickListener listener) {
        
        super(BOn, BOff, Rows, Cols, switchedDefault, listener);
        
        Paint.setColor(Color.DKGRAY);
        Paint.setStyle(android.graphics.Paint.Style.FILL_AND_STROKE);
        Paint.setStrokeWidth(1);
        Paint.setAntiAlias(true);
        Paint.setAlpha(150);        
        
    }

    public void AddButton(BmpButton DB) {
        
        // Passing the child's full bitmap size makes setParam divide it by the child's own grid,
        // giving one frame's size.
        DB.setParam(x, y, DB.BOn.getWidth(), DB.BOn.getHeight());
        Buttons.add(DB);
        // Adding a button resets the backdrop to closed. With P.SD 1, child height 40, own height
        // 60 and 3 children: MuarMin 40, MuarMax 3x40 + (60+40)/2 = 170.
        MuarCur = DB.height * ScenaParametr.P.SD;
        MuarMin = DB.height * ScenaParametr.P.SD;
        MuarMax = (DB.height * ScenaParametr.P.SD * Buttons.size() + (height * ScenaParametr.P.SD + MuarMin) / 2);
        // The child width also serves as the vertical spacing between children in AnimDrop.
        MuarWidh = DB.width * ScenaParametr.P.SD;
        
    }

    @SuppressLint("WrongCall")
    @Override
    public void onDraw(Canvas c) {
        // The backdrop's bottom stays at y + MuarMin/2 while its top rises with MuarCur; a corner
        // radius of half the width rounds both ends.
        c.drawRoundRect(new RectF(
        		x - MuarWidh * 0.5f,
        		y - MuarCur + MuarMin * 0.5f,
        		x + MuarWidh * 0.5f,
        		y + MuarMin * 0.5f), 
        		MuarWidh * 0.5f,
        		MuarWidh * 0.5f,
        		Paint);
        // Only children placed above the list centre are drawn; when closed, child i sits at y +
        // MuarWidh*i, so none show. The button itself is drawn last, on top.
        for (BmpButton DB : Buttons) if (DB.y < y) DB.onDraw(c);
        super.onDraw(c);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        
    	boolean Click = false;
        float CX = e.getX(),
                CY = e.getY();
        
        // Children get the event only once the list is fully open; their click results are OR-ed.
        if (Drop) for (BmpButton DB : Buttons) Click |= DB.onTouchEvent(e);
        
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                // A release inside that no child claimed toggles the list; the event still goes to
                // super below, which also toggles switched and may report a click.
                if (!Click && isInside(CX, CY)) {
                	new AnimDrop(!Drop, this);
                }
                break;
        }

        return super.onTouchEvent(e);
    }

    class AnimDrop extends Thread {
    	
        /**
         * Backdrop speed in pixels per second; at P.SD 1 with 20 ms ticks that is about 4 px per
         * tick, so growing from 40 to 170 takes roughly 0.65 s.
         */
        float Velocity = 200 * ScenaParametr.P.SD;
        boolean On = false;
        boolean Dro;
        BmpDropList DL;

        public AnimDrop(boolean Drop, BmpDropList DroL) {
        	
        	// Starts the list's frame animation for the length of the slide.
        	DroL.setPlay(true);
        	setName((Drop ? "Show" : "Hide") + " droplist button");
            On = true;
            Dro = Drop;
            DL = DroL;
            start();
            
        }
        
        @Override
        public void run() {
            super.run();
            if (Dro) Drop(); else UnDrop();
            // setPlay(false) blocks until AnimPlay has returned to frame 0.
            synchronized (DL) {
            	DL.setPlay(false);
            }
        }

        private void Drop() {
        	
            long TimePrev = System.currentTimeMillis(), TimeNew;
            float TimeInterval, Distance;

            while (MuarCur < MuarMax) {

                TimeNew = System.currentTimeMillis();
                TimeInterval = (float) (TimeNew - TimePrev) / 1000;
                Distance = Velocity * TimeInterval;
                if (MuarCur + Distance <= MuarMax) {
                	MuarCur += Distance;
                } else {
                	MuarCur = MuarMax;
                }

                for (int i = 0; i < Buttons.size(); i++) {
                    BmpButton DB = Buttons.get(i);
                    // The stack rises by however far the backdrop has grown above its closed
                    // height.
                    DB.setPosition(x, y - (MuarCur - MuarMin) + MuarWidh  * i);
                }

                TimePrev = TimeNew;

                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                
            }

            // Set only after the slide ends, so children receive no touches during the animation.
            Drop = true;
            
        }

        private void UnDrop() {
        	
            long TimePrev = System.currentTimeMillis(), TimeNew;
            float TimeInterval, Distance;

            while (MuarCur > MuarMin) {

                TimeNew = System.currentTimeMillis();
                TimeInterval = (float) (TimeNew - TimePrev) / 1000;
                Distance = Velocity * TimeInterval;
                if (MuarCur - Distance >= MuarMin) {
                    MuarCur -= Distance;
                } else {
                    MuarCur = MuarMin;
                }
                
                for (int i = 0; i < Buttons.size(); i++) {
                    BmpButton DB = Buttons.get(i);
                    DB.setPosition(x, y - (MuarCur - MuarMin) + MuarWidh * i);
                }

                TimePrev = TimeNew;

                try {
                    sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Cleared once the children are back at or below the centre.
            Drop = false;
        }
    }
}
