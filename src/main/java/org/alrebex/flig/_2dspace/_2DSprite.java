package org.alrebex.flig._2dspace;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A horizontal strip of frames played by its own worker thread (never inside onDraw), which
 * calls frame listeners and runs only while the sprite plays or a listener waits.
 */
public class _2DSprite {
	public interface SpriteFrameListener {
		void onFrame(_2DObjectGraphic Parent);
	}

	final Bitmap Bmp;
	final int Frames;
	final _2DObjectGraphic Parent;
	public volatile int FrameCurent = 0;
	private volatile float Timeout;
	private volatile int Dir = 0;
	// pending requests of setFrame: frames, listeners, whether to hold on the first
	private int Frame1 = -1, Frame2 = -1;
	private SpriteFrameListener L1, L2;
	private boolean Hold, Resume;
	private Thread Anim;
	private final Rect rectSrc = new Rect();
	private final RectF rectDst = new RectF();

	public _2DSprite(Bitmap bmp, boolean autoplay, int frames, int fps, _2DObjectGraphic parent) {
		Bmp = bmp;
		Frames = frames;
		// Ms per frame, e.g. 25 fps gives 40 ms. An fps of 0 gives infinity, and frames never
		// advance.
		Timeout = 1000f / fps;
		Parent = parent;
		if (autoplay)
			play(1);
	}
	public _2DSprite(Bitmap bmp, int frames, int fps, _2DObjectGraphic parent) {
		this(bmp, false, frames, fps, parent);
	}
	public void setFrameMoment(int frame) {
		FrameCurent = frame;
	}
	public synchronized void setFrameNext() {
		FrameCurent = (FrameCurent + 1) % Frames;
	}
	/**
	 * Calls l when frame is shown. Mode 1 plays forward and holds on that frame; mode 0 waits for
	 * it in the current playback. False while an earlier request waits.
	 */
	public boolean setFrame(int mode, int frame, SpriteFrameListener l) {
		return setFrame(mode, frame, l, -1, null);
	}
	/** As setFrame, with a second listener l2 at frame2 on the way. */
	public synchronized boolean setFrame(int mode, int frame, SpriteFrameListener l, int frame2, SpriteFrameListener l2) {
		// Only one request may be pending; listeners are cleared when they fire or by stop.
		if (L1 != null || L2 != null)
			return false;
		Frame1 = frame;
		L1 = l;
		Frame2 = frame2;
		L2 = l2;
		Hold = mode == 1;
		// Mode 0 on a stopped sprite starts it, and stops it again on reaching frame.
		Resume = Dir == 0 && !Hold;
		// Mode 1 always plays forward; mode 0 keeps a running direction.
		if (Dir == 0 || Hold)
			Dir = 1;
		wake();
		return true;
	}
	/** 1 or -1 plays in that direction, 0 stops. */
	public synchronized void play(int dir) {
		Dir = dir;
		if (dir != 0)
			wake();
	}
	/** Changes the ms per frame only. */
	public void play(float timeout) {
		Timeout = timeout;
	}
	public void play(int dir, float timeout) {
		Timeout = timeout;
		play(dir);
	}
	public float getTimeout() {
		return Timeout;
	}
	/**
	 * Stops playback, drops waiting listeners and joins the worker; the wait is bounded because
	 * Scena.onRecycle calls this holding the lock that a running listener may be waiting for.
	 */
	public void stop() {
		Thread t;
		synchronized (this) {
			Dir = 0;
			L1 = L2 = null;
			t = Anim;
		}
		// The worker never joins itself, e.g. when a listener calls stop.
		if (t != null && t != Thread.currentThread())
			try {
				t.join(100);
			} catch (InterruptedException e) {
			}
	}
	void draw(Canvas canvas) {
		// Each frame is the strip width divided by Frames, drawn centred on the canvas origin.
		int w = Bmp.getWidth() / Frames, h = Bmp.getHeight(), f = FrameCurent;
		rectSrc.set(f * w, 0, f * w + w, h);
		rectDst.set(-w * 0.5f, -h * 0.5f, w * 0.5f, h * 0.5f);
		canvas.drawBitmap(Bmp, rectSrc, rectDst, null);
	}
	private void wake() {
		// At most one worker. animate clears Anim under the lock when it exits, so a later wake
		// starts a new one.
		if (Anim == null) {
			Anim = new Thread(new Runnable() {
				@Override
				public void run() {
					animate();
				}
			}, "Play sprite");
			Anim.start();
		}
	}
	private void animate() {
		long prev = System.currentTimeMillis();
		float time = 0;
		while (true) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			long now = System.currentTimeMillis();
			// Time builds up over 10 ms sleeps until it reaches Timeout; any excess is dropped
			// when a frame advances.
			time += now - prev;
			prev = now;
			SpriteFrameListener fire = null;
			synchronized (this) {
				if (Dir == 0) {
					Anim = null;
					return;
				}
				if (time < Timeout)
					continue;
				time = 0;
				// Adding Frames keeps the index non-negative when Dir is -1, e.g. 0 - 1 + 4 = 3
				// with 4 frames.
				FrameCurent = (FrameCurent + Dir + Frames) % Frames;
				// frame2 is checked first. If it equals frame, L1 fires on the next pass.
				if (L2 != null && FrameCurent == Frame2) {
					fire = L2;
					L2 = null;
				} else if (L1 != null && FrameCurent == Frame1) {
					fire = L1;
					// Firing L1 also drops an L2 that was not reached.
					L1 = L2 = null;
					if (Hold || Resume)
						Dir = 0;
				}
			}
			if (fire != null)
				fire.onFrame(Parent);
		}
	}
}
