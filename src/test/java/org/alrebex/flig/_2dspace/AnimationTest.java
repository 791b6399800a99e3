/*
 * Checks _2DSprite frame control and _2DMissile hits. The first test asks for frame 3 with a
 * listener and expects the listener to run once, on a thread other than the caller's, with the
 * sprite held at that frame. The second steps a missile towards a target until it hits and checks
 * that the hit is reported only once. ScenaParametr is initialised with the application before
 * each test.
 */
package org.alrebex.flig._2dspace;

import static org.junit.Assert.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.alrebex.flig.scena.ScenaParametr;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.graphics.Bitmap;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	@Before
	public void setUp() {
		ScenaParametr.init(RuntimeEnvironment.getApplication());
	}

	@Test
	public void setFrameCallsTheListenerAtThatFrameOffTheCallerThreadAndSetFrameNextWraps() throws Exception {
		_2DObjectGraphic o = new _2DObjectGraphic(null, new _2DPoint(0, 0), 10, 10, 1);
		final _2DSprite s = new _2DSprite(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888), 4, 100, o);
		o.addSprite("s", s);
		// setSprite returns the sprite for a known name and null for an unknown one, and the
		// unknown name leaves the current sprite as it was.
		assertSame(s, o.setSprite("s"));
		assertNull(o.setSprite("none"));
		assertSame(s, o.getSpriteCurent());

		// The latch lets the test wait up to 5 s for the listener's thread, and the one-element
		// arrays carry values out of the anonymous class, whose captured locals must be
		// effectively final.
		final CountDownLatch done = new CountDownLatch(1);
		final int[] seen = { -1 };
		final Thread[] thread = { null };
		assertTrue(s.setFrame(1, 3, new _2DSprite.SpriteFrameListener() {
			@Override
			public void onFrame(_2DObjectGraphic Parent) {
				seen[0] = s.FrameCurent;
				thread[0] = Thread.currentThread();
				done.countDown();
			}
		}));
		assertFalse("a second request waits its turn", s.setFrame(1, 2, null));
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(3, seen[0]);
		assertNotSame(Thread.currentThread(), thread[0]);
		// Waits 100 ms after the listener to show the sprite does not move past frame 3 by itself.
		Thread.sleep(100);
		assertEquals("holds on the frame", 3, s.FrameCurent);
		// From frame 3 the next frame is 0.
		s.setFrameNext();
		assertEquals(0, s.FrameCurent);
		o.onRecycle(false);
	}

	@Test
	public void missileHitsItsTargetOnce() {
		_2DObjectGraphic target = new _2DObjectGraphic(null, new _2DPoint(0, 100), 10, 10, 1);
		_2DObjectGraphic other = new _2DObjectGraphic(null, new _2DPoint(0, 100), 10, 10, 1);
		_2DMissile m = new _2DMissile(new _2DPoint(0, 0), new _2DPoint(0, 100), 5, 5, 1);
		m.setVelocity(0, 100);
		m.setVelocityTang(50);
		final AtomicInteger hits = new AtomicInteger();
		m.setOnTargetHitListener(new _2DMissile.OnTargetHitListener() {
			@Override
			public void OnTargetHit(_2DMissile Missile) {
				hits.incrementAndGet();
			}
		});
		// One half-second update with the target 100 away on Y gives no hit yet.
		m.onUpdate(0.5f, target, 40);
		assertEquals(0, hits.get());
		assertNull(m.objStrike);
		// Twenty more updates of 0.1 give exactly one hit, so updates after the hit do not report
		// it again.
		for (int i = 0; i < 20; i++)
			m.onUpdate(0.1f, target, 40);
		assertEquals(1, hits.get());
		assertSame(target, m.objStrike);
		assertEquals(100f, m.Pos.Y, 1e-3f);
		// An update aimed at another object leaves objStrike on the first target.
		m.onUpdate(0, other, 40);
		assertSame(target, m.objStrike);
	}
}
