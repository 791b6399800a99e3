/*
 * Keeps a fixed array of leaf states that a background thread advances roughly every 20 ms, while
 * onDraw reads them on the drawing thread. Both sides lock the Leaves array, so a frame never sees
 * a half-applied step. start creates at most one worker; stop clears it and waits for it to end,
 * and onRecycle calls stop.
 */
package org.alrebex.flig._2dspace;

import java.util.Random;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaParametr.P;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

/**
 * Count leaves, each a random one of the bitmaps (a strip of frames frames), falling and swaying
 * through the area (x, y, w, h) and wrapping around it; speed scales their motion. A worker moves
 * them only between start() and stop().
 */
public class _2DParticles implements ScenaCommunication {
	final Bitmap[] Bmps;
	final int Frames;
	final float X, Y, W, H, Speed;
	/**
	 * Image and frame indices are stored as floats and cast back to int when drawn.
	 */
	final float[][] Leaves; // x, y, fall speed, sway phase, angle, spin, image, frame
	private final Random Ran = new Random();
	private final Rect rectSrc = new Rect();
	private final RectF rectDst = new RectF();
	private volatile boolean On = false;
	private Thread Anim;

	/**
	 * The area is given in the order w, h, then x, y.
	 */
	public _2DParticles(Bitmap[] bmps, int frames, float w, float h, float x, float y, float speed, int count) {
		Bmps = bmps;
		Frames = frames;
		W = w;
		H = h;
		X = x;
		Y = y;
		Speed = speed;
		Leaves = new float[count][];
		// Fall speed is 20 to 50 times P.SP per unit of dt, the phase lies in 0 to 6.28, and the
		// spin lies between -45 and 45 degrees per unit of dt.
		for (int i = 0; i < count; i++)
			Leaves[i] = new float[] { x + Ran.nextFloat() * w, y + Ran.nextFloat() * h, (20 + Ran.nextFloat() * 30) * P.SP,
					Ran.nextFloat() * 6.28f, Ran.nextFloat() * 360, (Ran.nextFloat() - 0.5f) * 90,
					Ran.nextInt(bmps.length), Ran.nextInt(frames) };
	}
	public synchronized void start() {
		// A second start while a worker exists does nothing.
		if (Anim != null)
			return;
		On = true;
		Anim = new Thread(new Runnable() {
			@Override
			public void run() {
				move();
			}
		}, "Play particles");
		Anim.start();
	}
	public void stop() {
		Thread t;
		// The flag and thread are cleared under the lock; the join happens after the lock is
		// released, so other synchronized calls are not held up while the worker finishes.
		synchronized (this) {
			On = false;
			t = Anim;
			Anim = null;
		}
		if (t != null)
			try {
				// Waits for the worker to see On cleared, at most one more sleep and pass. An
				// interrupt ends the wait early and is swallowed.
				t.join();
			} catch (InterruptedException e) {
			}
	}
	private void move() {
		long prev = System.currentTimeMillis();
		while (On) {
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
			}
			long now = System.currentTimeMillis();
			// dt is wall time scaled by Speed: 20 ms at a speed of 2 gives 0.04.
			float dt = (now - prev) / 1000f * Speed;
			prev = now;
			synchronized (Leaves) {
				for (float[] l : Leaves) {
					l[3] += dt;
					// Sways sideways by up to 30 times P.SP per unit of dt, following the sine of
					// the phase.
					l[0] += (float) Math.sin(l[3]) * 30 * P.SP * dt;
					l[1] += l[2] * dt;
					l[4] += l[5] * dt;
					// Wraps into [X, X+W), with the added W undoing Java's negative remainder. For
					// example, with X=0, W=100 and x=-10, ((-10 % 100) + 100) % 100 = 90.
					l[0] = X + ((l[0] - X) % W + W) % W;
					l[1] = Y + ((l[1] - Y) % H + H) % H;
				}
			}
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		synchronized (Leaves) {
			for (float[] l : Leaves) {
				Bitmap b = Bmps[(int) l[6]];
				// Each bitmap is a horizontal strip of Frames equal frames, and frame f takes the
				// columns f*w to f*w+w.
				int w = b.getWidth() / Frames, f = (int) l[7];
				rectSrc.set(f * w, 0, f * w + w, b.getHeight());
				// The destination is centred on the origin, so translate puts the leaf's centre at
				// its position and rotate spins it about that centre.
				rectDst.set(-w * 0.5f, -b.getHeight() * 0.5f, w * 0.5f, b.getHeight() * 0.5f);
				canvas.save();
				canvas.translate(l[0], l[1]);
				// Scaled by P.SD only; particles have no SP perspective scale.
				canvas.scale(P.SD, P.SD);
				canvas.rotate(l[4]);
				canvas.drawBitmap(b, rectSrc, rectDst, null);
				canvas.restore();
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	@Override
	public void onUpdate(int time) {
	}
	@Override
	public void onRecycle(boolean rebild) {
		stop();
	}
}
