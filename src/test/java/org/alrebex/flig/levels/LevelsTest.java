package org.alrebex.flig.levels;

import static org.junit.Assert.*;

import android.app.Activity;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.achieve.AchieveActivity;
import org.alrebex.flig.achieve.AchieveView;
import org.alrebex.flig.advt.ActivitySceneAdvt;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.LevelsMenager;
import org.alrebex.flig.scena.ScenaParametr.P;
import org.alrebex.flig.tunnel.ActivityTunnel;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The levels screen as a player uses it: pages, level buttons, achievements, a level, Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LevelsTest extends AppTest {

	Play play;

	@Before
	public void setUp() {
		play = new Play(host);
	}

	@Test
	public void pagesLevelsAchievementsAndBack() throws Exception {
		LevelsView v = play.levels();
		LevelsMenager m = v.levelMenager;
		assertEquals(10, m.graphWorlds.size());
		LevelsMenager.GraphWorld w0 = m.graphWorlds.get(0), w1 = m.graphWorlds.get(1);
		// The first world's page starts centred, at x 0 within 0.5.
		assertEquals(0, x(w0), 0.5f);
		String capt = Serializ.getStringResourceByName(GameWorld.Worlds.get(0).Caption);
		// The world caption is split over two text fields; joined with a space and trimmed it
		// matches the resource.
		assertEquals(capt, (Play.field(w0.caption1, "text") + " " + Play.field(w0.caption2, "text")).trim());
		// Five level buttons ("New" is left out), only the first enabled; no raw video ships, so no icons.
		assertEquals(5, w0.Levels.size());
		assertTrue(w0.Levels.get(0).enable);
		for (int i = 1; i < 5; i++) assertFalse(w0.Levels.get(i).enable);
		assertTrue(w0.Videos.isEmpty());

		// A fling to the left brings the second world to the centre, one to the right brings the first back.
		play.swipe(P.WT * 0.7f, P.HT * 0.5f, P.WT * 0.3f, P.HT * 0.5f, 20);
		assertTrue("pages at " + x(w0) + ", " + x(w1), play.runUntil(5000, () -> Math.abs(x(w1)) < 0.5f));
		// The first page now lies one screen width to the left.
		assertEquals(-P.WT, x(w0), 0.5f);
		play.run(1500);
		play.swipe(P.WT * 0.3f, P.HT * 0.5f, P.WT * 0.7f, P.HT * 0.5f, 20);
		assertTrue(play.runUntil(5000, () -> Math.abs(x(w0)) < 0.5f));

		// A disabled level does nothing; the achievements button opens achievements, whose Back returns.
		BmpButton l2 = w0.Levels.get(1);
		play.tap(l2.x, l2.y);
		play.run(1000);
		// Tapping a disabled level leaves the same scene object in place.
		assertSame(v, play.host.scena());
		play.tap(v.bAch.x, v.bAch.y);

		play.runUntil(10000, () -> play.host.scena() instanceof AchieveView);
		play.settle();
		AchieveView av = (AchieveView) play.host.scena();
		play.tap(av.bBack.x, av.bBack.y);
		play.until(LevelsActivity.class, 10000);
		assertTrue(play.runUntil(10000, () -> play.host.scena() instanceof LevelsView));
		LevelsView v2 = (LevelsView) play.host.scena();
		play.settle();

		// Back leaves the levels screen (for the menu below it).
		Activity levels = play.host.top();
		play.tap(v2.bBack.x, v2.bBack.y);
		assertTrue(play.runUntil(5000, () -> levels.isFinishing()));

		// Level 1 (caption "1") goes through the advert screen to the tunnel.
		LevelsView v3 = play.levels();
		BmpButton l1 = v3.levelMenager.graphWorlds.get(0).Levels.get(0);
		play.tap(l1.x, l1.y);
		play.until(ActivitySceneAdvt.class, 10000);
		play.until(ActivityTunnel.class, 20000);
		System.out.println("screens: " + play.host.shots());
	}

	/** Where a world's page lies across the screen. */
	static float x(Object page) {
		try {
			return (Float) Play.field(page, "X");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
