package org.alrebex.flig.tunnel;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Host;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.dialog.ActivityDialogFailure;
import org.alrebex.flig.dialog.ActivityDialogHelp;
import org.alrebex.flig.dialog.ActivityDialogSuccess;
import org.alrebex.flig.dialog.ViewDialogFailure;
import org.alrebex.flig.dialog.ViewDialogHelp;
import org.alrebex.flig.dialog.ViewDialogSuccess;
import org.alrebex.flig.game.GameTest;
import org.alrebex.flig.levels.LevelsActivity;
import org.alrebex.flig.levels.LevelsView;
import org.alrebex.flig.levels.Play;
import org.alrebex.flig.scena.ScenaParametr.P;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The tunnel run of world 1 level 1: help first, lanes changed by swipes, boxes and progress while
 * it runs; Home and back; its end by Tunnel's rule (fail unless boxes > total/2), failure Restart,
 * success Next, and the next level enabled on the levels screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TunnelTest extends AppTest {

	/**
	 * The levels package's Play, which drives the levels screen and the tunnel.
	 */
	Play play;

	@Before
	public void setUp() {
		play = new Play(host);
	}

	@Test
	public void runLanesEndAndNextLevel() throws Exception {
		LevelsView lv = play.levels();
		// The button of world 1 level 1 on the levels screen.
		BmpButton l1 = lv.levelMenager.graphWorlds.get(0).Levels.get(0);
		play.tap(l1.x, l1.y);
		ViewTunnel t = tunnelWithHelp();
		GameLevel level = t.levelCurent;
		assertSame(GameWorld.Worlds.get(0).Levels.get(0), level);

		// Started after the help; a swipe right moves one lane right, two swipes left reach the left lane.
		assertTrue(play.runUntil(5000, () -> field(t.tunel, "TP") != null));
		// A run left as soon as it started stops at once.
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		GameTest.stopsAtOnce(() -> {
			Tunnel left = new Tunnel(t.ObjFlig, t.objStrike, b, b, 60000, new Bitmap[] {b}, new int[] {0});
			left.start();
			left.onRecycle(true);
		});
		// The hero starts centred; a lane is 90 × P.SP to either side.
		float c = P.WT * 0.5f, side = 90 * P.SP;
		assertEquals(c, t.ObjFlig.Pos.X, 0.5f);
		play.swipe(P.WT * 0.4f, P.HT * 0.6f, P.WT * 0.6f, P.HT * 0.6f, 5);
		assertTrue("hero at " + t.ObjFlig.Pos.X + " " + field(field(field(t.ObjFlig, "Gesture"), "mListener"), "thMove"), play.runUntil(2000, () -> Math.abs(t.ObjFlig.Pos.X - (c + side)) < 0.5f));
		// The pauses between swipes let each move end before the next swipe starts.
		play.run(300);
		play.swipe(P.WT * 0.6f, P.HT * 0.6f, P.WT * 0.4f, P.HT * 0.6f, 5);
		play.run(600);
		play.swipe(P.WT * 0.6f, P.HT * 0.6f, P.WT * 0.4f, P.HT * 0.6f, 5);
		assertTrue(play.runUntil(2000, () -> Math.abs(t.ObjFlig.Pos.X - (c - side)) < 0.5f));

		// Boxes come after 3 s; the score shows the boxes collected, the bar the time run.
		play.runUntil(15000, () -> (Integer) field(t.tunel, "boxTotal") > 0);
		play.run(3000);
		int success = (Integer) field(t.tunel, "boxSuccess");
		assertTrue((Integer) field(t.tunel, "boxTotal") > 0);
		// The score label shows exactly the boxes collected.
		assertEquals(String.valueOf(success), field(field(t, "score"), "text"));
		assertTrue((Float) field(field(t, "progressBar"), "percent") > 5);

		// Home and back: the platform stops the screen and starts it again; the run is still there.
		Activity ta = play.host.top();
		// Home and back as the platform calls it: pause, stop, then restart, start, resume.
		Instrumentation in = new Instrumentation();
		in.callActivityOnPause(ta);
		in.callActivityOnStop(ta);
		in.callActivityOnRestart(ta);
		in.callActivityOnStart(ta);
		in.callActivityOnResume(ta);
		play.run(1000);
		assertSame(t, play.host.scena());

		// The end of the run: 3 of 7 boxes fails, Restart runs the level again.
		Tunnel.ITunelGameListener end = (Tunnel.ITunelGameListener) field(t.tunel, "listener");
		// With 7 boxes the rule needs more than 3.5: 3 fails, 4 passes.
		end.onResultChange(7, 3, true);
		Activity f = play.until(ActivityDialogFailure.class, 5000);
		// The failure dialog receives the 3 boxes collected.
		assertEquals(3, f.getIntent().getIntExtra("account_hero", -1));
		play.settle();
		ViewDialogFailure vf = Host.find(f.getWindow().getDecorView(), ViewDialogFailure.class, null).get(0);
		play.tap(vf.ButtRestart.x, vf.ButtRestart.y);
		// Waits until neither the failure dialog nor the old tunnel activity is on top.
		play.runUntil(5000, () -> play.host.top() != f && play.host.top() != t.getContext());
		ViewTunnel t2 = tunnelWithHelp();
		assertNotSame(t, t2);
		// A failed run leaves the level not passed.
		assertFalse(level.passed);

		// 4 of 7 wins: the level is passed and saved, Next (no post video) goes back to the levels,
		// where level 2 is enabled.
		((Tunnel.ITunelGameListener) field(t2.tunel, "listener")).onResultChange(7, 4, true);
		Activity s = play.until(ActivityDialogSuccess.class, 5000);
		assertTrue(level.passed);
		assertEquals(4, level.accountHero);
		play.settle();
		ViewDialogSuccess vs = Host.find(s.getWindow().getDecorView(), ViewDialogSuccess.class, null).get(0);
		play.tap(vs.ButtNext.x, vs.ButtNext.y);
		play.until(LevelsActivity.class, 10000);
		assertTrue(play.runUntil(10000, () -> play.host.scena() instanceof LevelsView));
		LevelsView lv2 = (LevelsView) play.host.scena();
		assertTrue(lv2.levelMenager.graphWorlds.get(0).Levels.get(1).enable);
		assertFalse(lv2.levelMenager.graphWorlds.get(0).Levels.get(2).enable);
		// What GameWorld.save wrote is what the next start loads.
		GameWorld.Worlds.get(0).Levels.get(0).passed = false;
		GameWorld.load(play.host.top());
		assertTrue(GameWorld.Worlds.get(0).Levels.get(0).passed);
		System.out.println("screens: " + play.host.shots());
	}

	/** The tunnel opens with its help (level 1 of world 1 not passed); Next closes the one page. */
	ViewTunnel tunnelWithHelp() {
		Activity h = play.until(ActivityDialogHelp.class, 20000);
		// A player reads the page while the tunnel fades in below.
		play.run(2000);
		ViewDialogHelp vh = Host.find(h.getWindow().getDecorView(), ViewDialogHelp.class, null).get(0);
		play.tap(vh.ButtNext.x, vh.ButtNext.y);
		play.until(ActivityTunnel.class, 5000);
		assertTrue(play.runUntil(5000, () -> play.host.scena() instanceof ViewTunnel));
		return (ViewTunnel) play.host.scena();
	}

	/**
	 * Wraps the checked exceptions in AssertionError so lambdas can call it.
	 */
	static Object field(Object o, String name) {
		try {
			return Play.field(o, name);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
