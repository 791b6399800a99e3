/*
 * Draws a two-state toggle button from sprite-sheet bitmaps and turns touches into clicks. The
 * not-switched bitmap is cut into a Rows by Cols grid, and one frame, picked by rectF, is
 * stretched into rectN when released or rectP when pressed; both are centred on x,y and multiplied
 * by P.SD. The switched bitmap is drawn whole. Two background threads write fields that onDraw
 * reads: AnimPlay advances the frame column in rectF, and AnimAttention grows and shrinks rectN.
 * onRecycle stops both threads before freeing the bitmaps, and the button must not be drawn after
 * that.
 */
package org.alrebex.flig.components;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import org.alrebex.flig.App;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaComponent;
import org.alrebex.flig.scena.ScenaParametr;

/**
 * Doubleside and singleside CheckButton based on sequences bmps.
 *
 */
public class BmpButton extends ScenaComponent implements ScenaCommunication {

    /**
     * Interface definition for a callback to be invoked when bmp button clicked.
     */
    public interface BmpButtonClickListener {

        /**
         * Called on ACTION_UP inside the button after switched has been toggled, so switched is
         * already the new state; pressed is still true at that moment.
         */
        void onClick(MotionEvent event, boolean pressed, boolean switched);

    }

    private BmpButtonClickListener Listener;

    public Bitmap BOn, BOff;
    private Paint paint = new Paint();
    /**
     * Grid size of the sprite sheet and the pixel rectangle of the current frame; FrameW and
     * FrameH drop any remainder, e.g. a 250 px wide sheet with 4 columns gives 62 px frames.
     */
    private int RCount, CCount, FrameX, FrameY, FrameW, FrameH;
    boolean Play = false;
    /**
     * Pixel offset written by AnimAttention; a negative value shrinks rectN and a positive one
     * grows it.
     */
    float atten = 0;
    boolean Atten = false;
    /**
     * Animation threads; Stoped() on either blocks until that thread exits.
     */
    AnimAttention AA = null;
    AnimPlay AP = null;
    private int RCurent = 0, CCurent = 0;
    /**
     * Static, so every instance shares it and each constructor sets it again.
     */
    private static Paint paintContur = new Paint();
    /**
     * rectB covers the whole bitmap and is used for the switched image; rectF is the current
     * frame; rectN is the drawn area and rectP the pressed area, both centred on the origin.
     */
    private Rect rectB = new Rect();
    private Rect rectF = new Rect();
    private RectF rectN = new RectF();
    private RectF rectP = new RectF();

    /**
     * Read by onDraw and written by onTouchEvent, which can run on different threads.
     */
    public volatile boolean switched = false;
    public volatile boolean pressed = false;

    @Override
    public void onUpdate(int elapsedMillis) {}

    @Override
    public void onRecycle(boolean logout) {
        // Both threads are joined first, so neither is running when the bitmaps and paint are
        // dropped; afterwards paint is null, so onDraw or setAlpha would throw.
        if (AA != null) AA.Stoped();
        if (AP != null) AP.Stoped();
        if (BOn != null) BOn.recycle();
        if (BOff != null) BOff.recycle();
        BOn = null;
        BOff = null;
        paint = null;
        Listener = null;
    }

    /**
     *
     * @param BOn bitmap shown while the button is not switched
     * @param BOff bitmap shown while the button is switched
     * @param Rows rows in bitmaps
     * @param Cols cols in bitmaps
     */
    public BmpButton(
            Bitmap BOn,
            Bitmap BOff,
            int Rows,
            int Cols,
            boolean switchedDefault,
            BmpButtonClickListener Listener) {

        this.BOn = BOn;
        this.BOff = BOff;
        RCount = Rows;
        CCount = Cols;

        // Frame size is taken from BOn alone.
        FrameW = BOn.getWidth() / Cols;
        FrameH = BOn.getHeight() / Rows;

        rectB.set(0, 0, BOn.getWidth(), BOn.getHeight());
        // FrameX and FrameY are still 0 here, so the first frame is the top-left cell.
        rectF.set(FrameX, FrameY, FrameX + FrameW, FrameY + FrameH);
        this.Listener = Listener;

        switched = switchedDefault;

        paintContur.setColor(Color.WHITE);
        paintContur.setStyle(Paint.Style.STROKE);
        paintContur.setStrokeWidth(2);
        paintContur.setAntiAlias(true);
        paintContur.setMaskFilter(new BlurMaskFilter(2, BlurMaskFilter.Blur.NORMAL));
    }

    /**
     * Paints the label onto both bitmaps. A Canvas can only wrap a mutable bitmap, so an immutable
     * one is first copied into a new ARGB_8888 bitmap, and the field is repointed to the copy.
     */
    public void labelsAdd(Label l) {
        
        if (!BOn.isMutable()) {
        
            Bitmap b = Bitmap.createBitmap(BOn.getWidth(), BOn.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawBitmap(BOn, 0, 0, null);
            l.onDraw(c);
            BOn = b;
            
        } else {
            
            Canvas c = new Canvas(BOn);
            l.onDraw(c);
            
        }
        
        // A single-sided button has no BOff, so only BOn gets the label.
        if (BOff == null) return;
        
        if (!BOff.isMutable()) {
            
            Bitmap b = Bitmap.createBitmap(BOff.getWidth(), BOff.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawBitmap(BOff, 0, 0, null);
            l.onDraw(c);
            BOff = b;
            
        } else {
        
            Canvas c = new Canvas(BOff);
            l.onDraw(c);
            
        }
    }

    @Override
    public void setSize(float W, float H) {

        // The cast binds to W before the division, so this is integer division: W 250.7 with
        // CCount 4 gives width 62.
        width = (int) W / CCount;
        height = (int) H / RCount;
        
        rectB.set(0, 0, BOn.getWidth(), BOn.getHeight());
        // rectP is inset by 1 px per side, so the pressed image is drawn slightly smaller.
        rectN.set(-width / 2f, -height / 2f, width / 2f, height / 2f);
        rectP.set(-width / 2f + 1, -height / 2f + 1, width / 2f - 1, height / 2f - 1);
        
    }

    /**
     * Like setSize, but it also stores the centre x,y; W and H are divided by the grid size, so
     * passing a whole sheet's size yields one frame's size.
     */
    @Override
    public void setParam(float X, float Y, float W, float H) {

        x = (int) X;
        y = (int) Y;
        width = (int) W / CCount;
        height = (int) H / RCount;
        
        rectB.set(0, 0, BOn.getWidth(), BOn.getHeight());
        rectN.set(-width / 2f, -height / 2f, width / 2f, height / 2f);
        rectP.set(-width / 2f + 1, -height / 2f + 1, width / 2f - 1, height / 2f - 1);
        
    }

    public void setPlay(boolean play) {
        
        Play = play;
        // A new AnimPlay is made only if none exists or the last one has ended, so repeated
        // setPlay(true) calls don't stack threads; stopping blocks until the running thread brings
        // the frame back to column 0.
        if (play && (AP == null || AP.getState() == Thread.State.TERMINATED)) AP = new AnimPlay(20);
        else if (!play && AP != null) AP.Stoped();
        
    }

    public void setAttention(boolean atten) {
        Atten = atten;
        if (atten) {
            if (AA != null) {
                AA.Stoped();
                AA = null;
            }
            // Any running attention thread is stopped first, so each call restarts the effect.
            AA = new AnimAttention(20 * ScenaParametr.P.SD);
        } else if (!atten && AA != null) {
            AA.Stoped();
            // AnimAttention leaves rectN offset by its last step, so it is reset to the plain
            // size.
            rectN.set(-width / 2f, -height / 2f, width / 2f, height / 2f);
        }
    }

    public boolean getAttention() {
        return Atten;
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
    
    @SuppressLint("WrongCall")
    @Override
    public void onDraw(Canvas c) {
        // The outer save/translate puts the origin at the button centre; the inner scale by P.SD
        // applies to rectN and rectP, which are in unscaled units.
        c.save();
        c.translate(x, y);
        c.save();
        c.scale(ScenaParametr.P.SD, ScenaParametr.P.SD);
        // The switched state draws the whole BOff through rectB; otherwise only the current BOn
        // frame is drawn, through rectF.
        if (switched && BOff != null) {
            if (!pressed) c.drawBitmap(BOff, rectB, rectN, paint);
            else c.drawBitmap(BOff, rectB, rectP, paint);
        } else {
            if (!pressed) c.drawBitmap(BOn, rectF, rectN, paint);
            else c.drawBitmap(BOn, rectF, rectP, paint);
        }

        c.restore();
        c.restore();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        
        boolean click = false;
        
        // A disabled button ignores all touches and reports no click.
        if (!enable) return click;
        
        float CX = e.getX(),
                CY = e.getY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                    // ACTION_DOWN only arms the button; nothing toggles until release.
                    if (isInside(CX, CY)) {
                        pressed = true;
                    }
                    break;
            case MotionEvent.ACTION_UP:
                    // A click needs a DOWN inside and an UP inside; the listener is called before
                    // pressed is cleared, and only this path returns true.
                    if (pressed && isInside(CX, CY)) {
                        switched = !switched;
                        if (Listener != null) Listener.onClick(e, pressed, switched);
                        Media.playSound(App.AppContext, "sound_button_1");
                        pressed = false;
                        click = true;
                    } else pressed = false;
                    break;
            case MotionEvent.ACTION_MOVE:
                    if (isInside(CX, CY)) {
                        break;
                    } else {
                        // Sliding out of the button disarms it, so a later UP inside does not
                        // count as a click.
                        pressed = false;
                    }
                    break;
        }
        return click;
    }
    
    /**
     * Hit test over the width and height scaled by SD, as drawn.
     */
    protected boolean isInside(float CX, float CY) {
        // Comparisons are strict, so a touch exactly on the edge is outside; e.g. x 100, width 40
        // and P.SD 2 accept CX strictly between 60 and 140.
        return CX > x - width * ScenaParametr.P.SD / 2f && CX < x + width * ScenaParametr.P.SD / 2f
                && CY > y - height * ScenaParametr.P.SD / 2f && CY < y + height * ScenaParametr.P.SD / 2f;
    }
    
    public void setBmpButtonClickListener(BmpButtonClickListener listener) {
        this.Listener = listener;
    }

    class AnimAttention extends Thread {

        /**
         * Cleared by Stoped(); volatile so the loop sees the change made from another thread.
         */
        volatile boolean On = false;
        long timePrev, timeNew;
        float Distance = 0;
        float Velocity;

        public AnimAttention(float Velocity) {
            this.timePrev = System.currentTimeMillis();
            setName("Play button attention");
            On = true;
            this.Velocity = Velocity;
            start();
        }
        
        @Override
        public void run() {
            super.run();
            Attention();
        }        
        
        public void Stoped() {
            
            On = false;
            try {
                join();
            } catch (InterruptedException e) {}
            
        }

        private void Attention() {
            // 64 entries: two full swings between -2 and +2 px, then 32 zeros as a pause.
            float[] step = new float[]{0f, -0.5f, -1f, -1.5f, -2f, -1.5f, -1f, -0.5f, 
                0f, 0.5f, 1f, 1.5f, 2f, 1.5f, 1f, 0.5f, 
                0f, -0.5f, -1f, -1.5f, -2f, -1.5f, -1f, -0.5f, 
                0f, 0.5f, 1f, 1.5f, 2f, 1.5f, 1f, 0.5f, 
                0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
                0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};

            float timeout = 15;
            // Each entry lasts 15 ms, so one cycle is 64 x 15 = 960 ms.
            float allTime = step.length * timeout;
            int time = 0;

            while (On) {
                timeNew = System.currentTimeMillis();
                int timeInt = (int) (timeNew - timePrev);
                // Elapsed time wraps within the cycle, which keeps the index in 0..63; e.g. time
                // 100 gives index 6, step -1, which shrinks rectN by 1 px per side.
                time = (time + timeInt) % (int) allTime;
                atten = step[(int) (time / timeout)];
                // rectN is written here while onDraw reads it on another thread.
                rectN.set(-width * 0.5f - atten,
                    -height * 0.5f - atten,
                    width * 0.5f + atten,
                    height * 0.5f + atten);
                timePrev = timeNew;

                try {
                    sleep(20);
                } catch (InterruptedException e) {}
            }
            
        }

    }

    class AnimPlay extends Thread {

        volatile boolean On = false;
        long TimePrev, TimeNew;
        float TimeInterval = 0;
        float Kadr = 0;
        float Velocity;

        public AnimPlay(float Velocity) {
            this.TimePrev = System.currentTimeMillis();
            setName("Play button");
            On = true;
            this.Velocity = Velocity;
            start();
        }
        
        @Override
        public void run() {
            super.run();
            Play();
        }
        
        public void Stoped() {
            On = false;
            try {
                join();
            } catch (InterruptedException e) {}
        }

        private void Play() {
            
            // Keeps running after On is cleared until the frame column returns to 0, so the
            // animation always stops on the first column.
            while (On || CCurent != 0) {

                TimeNew = System.currentTimeMillis();
                TimeInterval = (float) (TimeNew - TimePrev) / 1000;
                // Kadr is a fractional frame index advanced by Velocity frames per second; at
                // Velocity 20 with 20 ms ticks it gains about 0.4 per tick, and with CCount 4 a
                // value of 4.2 wraps to 0.2.
                Kadr += Velocity * TimeInterval;
                // Wraps by one sheet width, so CCurent stays within 0..CCount-1.
                Kadr = Kadr < CCount ? Kadr : Kadr - CCount;
                CCurent = (int) Kadr;

                // Only the column changes here; RCurent picks the row.
                FrameX = CCurent * FrameW;
                FrameY = RCurent * FrameH;
                rectF.set(FrameX, FrameY, FrameX + FrameW, FrameY + FrameH);

                TimePrev = TimeNew;

                try {
                    sleep(20);
                } catch (InterruptedException e) {}
            }
            
        }

    }

}
