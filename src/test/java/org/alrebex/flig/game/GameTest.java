package org.alrebex.flig.game;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.List;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameScore;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Host;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.dialog.ActivityDialogHelp;
import org.alrebex.flig.dialog.ActivityDialogSuccess;
import org.alrebex.flig.dialog.ViewDialogHelp;
import org.alrebex.flig.dialog.ViewDialogSuccess;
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
 * The air-hockey match of world 1 level 4 (levels 1-3 passed, 2 arms won): its two help pages, the
 * hero moved by touch inside its bounds, the puck struck, the AI playing, arms thrown while there
 * are any, goals counted to 7 and the success dialog, whose Exit returns to the levels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameTest extends AppTest {

	Play play;

	@Before
	public void setUp() {
		play = new Play(host);
	}

	@Test
	public void matchToTheEnd() throws Exception {
		List<GameLevel> w1 = GameWorld.Worlds.get(0).Levels;
		// Levels 1 to 3 passed, so the level 4 button (index 3) is enabled; 2 arms are set for it.
		for (int i = 0; i < 3; i++) w1.get(i).passed = true;
		w1.get(3).accountArm = 2;
		LevelsView lv = play.levels();
		BmpButton b4 = lv.levelMenager.graphWorlds.get(0).Levels.get(3);
		assertTrue(b4.enable);
		play.tap(b4.x, b4.y);

		// Help: two pages, Next through both closes it.
		Activity h = play.until(ActivityDialogHelp.class, 20000);
		play.run(2000);
		ViewDialogHelp vh = Host.find(h.getWindow().getDecorView(), ViewDialogHelp.class, null).get(0);
		play.tap(vh.ButtNext.x, vh.ButtNext.y);
		play.run(300);
		// After the first Next the help stays open on its second page.
		assertFalse(h.isFinishing());
		play.tap(vh.ButtNext.x, vh.ButtNext.y);
		play.until(GameActivity.class, 5000);
		GameView g = (GameView) play.host.scena();
		assertTrue(play.runUntil(5000, () -> g.PH != null));
		// Workers stopped as soon as they are made end at once.
		stopsAtOnce(() -> new Physic(g).Stoped());
		stopsAtOnce(() -> new ParticlesAdd(g).Stoped());
		stopsAtOnce(() -> new OnGestListener(g).release());

		// A touch in the hero's half moves the hero to 40 SP above the finger.
		float x = P.WT * 0.35f, y = P.FB - 60 * P.SP;
		play.tap(x, y);
		// Passes once the hero is within 1 px of (x, y - 40 SP).
		assertTrue(play.runUntil(3000, () -> g.objHero.Pos.getDistance(new _2DPoint(x, y - 40 * P.SP)) < 1));
		// A touch beyond its bounds stops it at the bounds' edge: here the top, where it strikes the puck.
		_2DPoint opp = g.objOppon.Pos.clone();
		// The finger is 40 SP below the puck, so the hero aims at the puck's own height.
		play.tap(g.objPuck.Pos.X, g.objPuck.Pos.Y + 40 * P.SP);
		assertTrue(play.runUntil(3000, () -> g.objPuck.getVelocity().thisModul() > 0));
		play.run(1000);
		assertTrue(g.BoundsFlig.isInside(g.objHero.Pos));
		assertTrue("the opponent plays", g.objOppon.Pos.getDistance(opp) > 1);
		// Back to guard the goal.
		play.tap(P.WT * 0.5f, P.FB);

		// Arms: three taps in the opponent's half throw the two arms won, no more.
		for (int i = 0; i < 3; i++) {
			play.tap(P.WT * 0.5f, P.FT + 150 * P.SP);
			play.run(1500);
		}
		// The third tap throws nothing: the count stops at 0.
		assertEquals(0, GameScore.accountArm);
		assertEquals("0", Play.field(Play.field(g, "scoreArm"), "text"));

		// Goals: the puck in the opponent's goal scores for the hero, in the hero's for the opponent.
		int o = GameScore.accountOppon + 1;
		goal(g, P.HT + 30 * P.SP, () -> GameScore.accountOppon == o);
		assertEquals(String.valueOf(o), Play.field(Play.field(g, "scoreOpon"), "text"));
		// Starts from the hero's current count, so goals already scored are not scored again; the
		// 7th ends the match.
		for (int i = GameScore.accountHero + 1; i <= 7; i++) {
			final int n = i;
			goal(g, 10 * P.SP, () -> GameScore.accountHero == n);
			if (i < 7) assertSame(g, play.host.scena());
		}
		assertEquals("7", Play.field(Play.field(g, "scoreFlig"), "text"));
		Activity s = play.until(ActivityDialogSuccess.class, 5000);
		assertEquals(7, s.getIntent().getIntExtra("account_hero", 0));
		assertEquals(o, s.getIntent().getIntExtra("account_oppon", 0));
		// Arms in the result are 7 minus the opponent's goals, e.g. 6 when o is 1.
		assertEquals(7 - o, s.getIntent().getIntExtra("account_arm", 0));
		assertTrue(w1.get(3).passed);
		play.run(1500);
		ViewDialogSuccess vs = Host.find(s.getWindow().getDecorView(), ViewDialogSuccess.class, null).get(0);
		assertNotNull("prize of level 4", vs.bPrize);
		play.tap(vs.ButtExit.x, vs.ButtExit.y);
		play.until(LevelsActivity.class, 10000);
		assertTrue(play.runUntil(10000, () -> play.host.scena() instanceof LevelsView));
		assertTrue(((LevelsView) play.host.scena()).levelMenager.graphWorlds.get(0).Levels.get(4).enable);
		System.out.println("screens: " + play.host.shots());
	}

	/** Starts and stops a worker 20 times, as a stop may come before or after its thread begins. */
	public static void stopsAtOnce(Runnable startAndStop) throws InterruptedException {
		// Runs on its own thread so a stop that hangs is caught by the join timeout rather than
		// blocking the test.
		Thread t = new Thread(() -> { for (int i = 0; i < 20; i++) startAndStop.run(); });
		t.start();
		t.join(5000);
		assertFalse("the stop still waits for its worker", t.isAlive());
	}

	/** Puts the puck past a goal line at height y, as a shot there does, and waits for the count. */
	void goal(GameView g, float y, java.util.function.BooleanSupplier counted) {
		// 10 SP is past the top goal line (the opponent's); HT + 30 SP is past the bottom one.
		g.objPuck.Pos.set(P.WT * 0.5f, y);
		assertTrue(play.runUntil(3000, counted));
		play.run(100);
	}
}
