package org.alrebex.flig.dialog;

import static org.junit.Assert.*;

import android.app.Activity;

import java.util.List;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameScore;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Host;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.game.GameActivity;
import org.alrebex.flig.game.GameView;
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
 * The in-level dialogs over the match of world 1 level 3 (no help of its own): pause by Back and by
 * its button, its help pages and Close, Restart (11) and Exit (10); a lost match's failure dialog
 * and its Exit. Each result reaches GameActivity through the "result" file and onResume.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialogsTest extends AppTest {

	Play play;

	@Before
	public void setUp() {
		play = new Play(host);
	}

	@Test
	public void pauseRestartExitAndFailure() throws Exception {
		List<GameLevel> w1 = GameWorld.Worlds.get(0).Levels;
		// Levels 1 and 2 passed, so the third button (index 2) is enabled.
		w1.get(0).passed = w1.get(1).passed = true;
		GameView g = game(play.levels());

		// Back pauses: the match stops under the dialog; Help shows its page in place, then the
		// pause buttons again; Close resumes the match.
		play.host.back();
		Activity p = play.until(ActivityDialogPause.class, 5000);
		// PH null means the match's physics thread has stopped under the pause.
		assertTrue(play.runUntil(3000, () -> ph(g) == null));
		play.run(1000);
		ViewDialogPause vp = Host.find(p.getWindow().getDecorView(), ViewDialogPause.class, null).get(0);
		play.tap(vp.ButtHelp.x, vp.ButtHelp.y);
		assertTrue(play.runUntil(3000, () -> !Host.find(p.getWindow().getDecorView(), ViewDialogHelp.class, null).isEmpty()));
		play.run(1000);
		ViewDialogHelp vh = Host.find(p.getWindow().getDecorView(), ViewDialogHelp.class, null).get(0);
		play.tap(vh.ButtNext.x, vh.ButtNext.y);
		assertTrue(play.runUntil(3000, () -> !Host.find(p.getWindow().getDecorView(), ViewDialogPause.class, null).isEmpty()));
		play.run(1000);
		// Taps at vp's Close position, which is held from before the help page was shown.
		play.tap(vp.ButtClose.x, vp.ButtClose.y);
		play.until(GameActivity.class, 5000);
		assertTrue(play.runUntil(3000, () -> ph(g) != null));

		// The pause button, then Restart: a new match of the same level.
		Activity a = play.host.top();
		BmpButton bPause = (BmpButton) Play.field(g, "bPause");
		play.tap(bPause.x, bPause.y);
		tapInPause(vpp -> vpp.ButtRestart);
		assertTrue(play.runUntil(10000, () -> play.host.top() instanceof GameActivity && play.host.top() != a));
		assertTrue(a.isFinishing());
		assertTrue(play.runUntil(10000, () -> play.host.scena() instanceof GameView && play.host.scena() != g));
		GameView g2 = (GameView) play.host.scena();
		// Restart brings back the same level object, index 2.
		assertSame(w1.get(2), g2.levelCurent);
		play.settle();

		// Back, then Exit: back to the levels.
		play.host.back();
		tapInPause(vpp -> vpp.ButtExit);
		LevelsView lv = levels();

		// A lost match: 7 goals for the opponent open the failure dialog; its Exit leaves the level
		// not passed.
		GameView g3 = game(lv);
		// The puck is set just below the field's bottom edge, into the hero's goal, once per goal.
		// Each count from 1 to 7 is awaited before the next goal.
		for (int i = 1; i <= 7; i++) {
			final int n = i;
			g3.objPuck.Pos.set(P.WT * 0.5f, P.HT + 30 * P.SP);
			assertTrue(play.runUntil(3000, () -> GameScore.accountOppon == n));
			play.run(100);
		}
		Activity f = play.until(ActivityDialogFailure.class, 5000);
		assertEquals(7, f.getIntent().getIntExtra("account_oppon", 0));
		play.run(1500);
		ViewDialogFailure vf = Host.find(f.getWindow().getDecorView(), ViewDialogFailure.class, null).get(0);
		play.tap(vf.ButtExit.x, vf.ButtExit.y);
		LevelsView lv2 = levels();
		// Level 3 is not passed, so level 4 (index 3) stays disabled.
		assertFalse(w1.get(2).passed);
		assertFalse(lv2.levelMenager.graphWorlds.get(0).Levels.get(3).enable);
		System.out.println("screens: " + play.host.shots());
	}

	/** Level 3 from the levels screen, through the advert, to its running match. */
	GameView game(LevelsView lv) {
		// Index 2 is level 3.
		BmpButton b3 = lv.levelMenager.graphWorlds.get(0).Levels.get(2);
		play.tap(b3.x, b3.y);
		play.until(GameActivity.class, 20000);
		assertTrue(play.runUntil(10000, () -> play.host.scena() instanceof GameView));
		GameView g = (GameView) play.host.scena();
		assertTrue(play.runUntil(5000, () -> ph(g) != null));
		play.settle();
		return g;
	}

	void tapInPause(java.util.function.Function<ViewDialogPause, BmpButton> button) {
		// The 1 s wait lets the dialog show before its button is tapped.
		Activity p = play.until(ActivityDialogPause.class, 5000);
		play.run(1000);
		BmpButton b = button.apply(Host.find(p.getWindow().getDecorView(), ViewDialogPause.class, null).get(0));
		play.tap(b.x, b.y);
	}

	LevelsView levels() {
		play.until(LevelsActivity.class, 10000);
		assertTrue(play.runUntil(10000, () -> play.host.scena() instanceof LevelsView));
		play.settle();
		return (LevelsView) play.host.scena();
	}

	/** The match's physics thread, there while the match runs. */
	static Object ph(GameView g) {
		try {
			return Play.field(g, "PH");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
