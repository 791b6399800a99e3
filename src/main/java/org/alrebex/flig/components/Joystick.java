/*
 * Draws an on-screen stick as a ring of diameter height around x,y with a filled knob, and reports
 * the knob's offset to a listener as fractions of the half-size. Moves inside the ring place the
 * knob under the finger. Lifting the finger starts a SetZero thread that walks posX and posY back
 * to 0 while onDraw keeps reading them.
 */
package org.alrebex.flig.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;

public class Joystick extends ScenaComponent implements ScenaCommunication {

    public interface OnPositionChangeListener {
        void OnPositionChange(float KX, float KY);
    }

    /**
     * Knob offset from the centre in pixels; written by both the touch handler and SetZero.
     */
    private float posX, posY;
    private SetZero SZ = null;
    private Paint pContur = new Paint(),
    		pJoystic = new Paint();
    protected OnPositionChangeListener listener = null;
    
    @Override
    public void onUpdate(int time) {}
    
    @Override
    public void onRecycle(boolean logout) {}
    
    public Joystick(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setParam(float X, float Y, float W, float H) {
        // The stroke widths below are taken from height after super.setParam, and the knob is
        // recentred.
        super.setParam(X, Y, W, H);
        posX = 0;
        posY = 0;
        pContur.setColor(Color.WHITE);
        pContur.setStyle(Paint.Style.STROKE);
        pContur.setStrokeWidth(height * 0.1f);
        pContur.setAlpha(100);
        pContur.setAntiAlias(true);
        pJoystic.setColor(Color.WHITE);
        pJoystic.setStyle(Paint.Style.FILL);
        pJoystic.setStrokeWidth(height * 0.2f);
        pJoystic.setAlpha(100);
        pJoystic.setAntiAlias(true);

    }

    @Override
    public void onDraw(Canvas c) {
        c.save();
        c.translate(x, y);
        c.drawCircle(0, 0, height * 0.5f, pContur);
        c.drawCircle(posX, posY, height * 0.3f, pJoystic);
        c.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float eX = e.getX();
        float eY = e.getY();

        switch (e.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dX = x - eX;
                float dY = y - eY;

                // Moves outside the ring are ignored, so the knob stays at its last position
                // inside; a move inside cancels any return to centre in progress.
                if (height * 0.5f >= Math.sqrt(Math.pow(dX, 2) + Math.pow(dY, 2))) {
                    if (SZ != null) {
                        SZ.Stoped();
                    }
                    // dX and dY point from the touch to the centre, so they are negated.
                    posX = -dX;
                    posY = -dY;
                    if (listener != null) listener.OnPositionChange(getKX(), getKY());
                }
                
                break;
            case MotionEvent.ACTION_UP:
                setZero();
                break;
        }
        
        // Returns true for every event, including those outside the ring.
        return true;
    }
    
    /**
     * Divides by half the width, not the height, so it spans -1..1 only when width equals height;
     * e.g. width 200 with the knob 50 px right gives 0.5.
     */
    public float getKX() {
        return posX / (width * 0.5f);
    }

    public float getKY() {
        return posY / (height * 0.5f);
    }

    public void setOnPositionChangeListener(OnPositionChangeListener listener) {
        this.listener = listener;
    }

    public void setZero() {
    	
        if (SZ != null) SZ.Stoped();
        // Any earlier return thread is stopped and joined first, so only one started here runs at
        // a time; 100 is pixels per second.
        SZ = new SetZero(100);
        
    }

    class SetZero extends Thread {

        long TimePrev, TimeNew;
        float TimeInterval = 0, Velocity;
        volatile boolean On = false;
        
        public SetZero(float Velocity) {
            this.TimePrev = System.currentTimeMillis();
            setName("Joystick");
            On = true;
            this.Velocity = Velocity;
            start();
        }
        
        @Override
        public void run() {
            super.run();
            if (Velocity > 0) Move();
        }
        
        public void Stoped() {
            On = false;
            try {
                join();
            } catch (InterruptedException e) {}
        }

        private void Move() {
            // Each axis moves toward 0 on its own at the same speed and snaps to 0 within 1 px; at
            // 100 px/s with 10 ms ticks that is about 1 px per tick, so a 50 px offset returns in
            // about half a second. The listener is not called during the return.
            while (On && (posX != 0 || posY != 0)) {
                TimeNew = System.currentTimeMillis();
                TimeInterval = (float) (TimeNew - TimePrev) / 1000;
                if (Math.abs(posX) > 1) {
                    posX = posX > 0 ? posX - Velocity * TimeInterval : posX + Velocity * TimeInterval;
                } else {
                    posX = 0;
                }
                if (Math.abs(posY) > 1) {
                    posY = posY > 0 ? posY - Velocity * TimeInterval : posY + Velocity * TimeInterval;
                } else {
                    posY = 0;
                }

                TimePrev = TimeNew;

                try {
                    sleep(10);
                } catch (InterruptedException e) {}
                
            }
        }
    }
    
}
