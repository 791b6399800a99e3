package org.alrebex.flig.achieve;

import static org.alrebex.flig.menu.Play.field;
import static org.junit.Assert.*;

import android.os.Bundle;

import java.util.List;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.App;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.labirint.LabirintActivity;
import org.alrebex.flig.levels.LevelsView;
import org.alrebex.flig.menu.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/** Achievements after levels were passed: badges and count, strips scrolled, the bonus level, Back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AchieveTest extends AppTest {


	/** World 1 levels 1-5 and world 2 levels 1-3 passed. */
	static void passed() {
		// World 1 fully passed gives 3 badges and opens its bonus level; three of world 2 give 1
		// badge.
		for (int l = 0; l < 5; l++) GameWorld.Worlds.get(0).Levels.get(l).passed = true;
		for (int l = 0; l < 3; l++) GameWorld.Worlds.get(1).Levels.get(l).passed = true;
	}

	@Test
	public void badgesCountScrollBonusLevelAndBack() throws Exception {
		Play.start(host, false);
		passed();
		host.launch(App.IntLevels);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof LevelsView));
		host.launch(App.IntAchieve);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof AchieveView));
		host.run(1000);
		AchieveView view = (AchieveView) host.scena();
		List<?> strips = view.AchMen.Achieve;

		// 3 badges of world 1, 1 of world 2
		assertEquals("4/30", field(view.AchMen.achiev, "text"));
		for (int i = 1; i <= 3; i++) assertNotNull(field(strips.get(0), "ach" + i));
		assertNotNull(field(strips.get(1), "ach1"));
		assertNull(field(strips.get(1), "ach2"));
		// NewLevel is enabled only for the world with all five passed.
		assertTrue(((BmpButton) field(strips.get(0), "NewLevel")).enable);
		assertFalse(((BmpButton) field(strips.get(1), "NewLevel")).enable);

		// the strips scroll up under a finger (and may coast) and settle; a later world's bonus shows
		float top = (Float) field(strips.get(0), "Y");
		float h = (Float) field(strips.get(0), "H");
		// Drags up by 0.6 of a strip's height, from 80% of it to 20%.
		Play.drag(host, view.AchMen.caption1.x, top + h * 0.8f, top + h * 0.2f);
		settle(view);
		// The strips moved up by more than half a strip.
		assertTrue((Float) field(strips.get(0), "Y") < top - h * 0.5f);
		int k = 0;
		while ((Float) field(strips.get(k), "Y") + ((BmpButton) field(strips.get(k), "NewLevel")).y < top) k++;
		// So the strip tapped belongs to a later world, not world 1.
		assertTrue(k > 0);
		// that world's bonus level stays locked
		tapBonus(strips.get(k));
		host.run(1000);
		// Nothing opened: the same scene stays on top.
		assertSame(view, host.scena());

		// Back returns to the levels
		Play.tap(host, view.bBack);
		assertTrue(host.runUntil(10000, () -> host.scena() instanceof LevelsView));

		// world 1's bonus level opens the labyrinth (no video for it in the app)
		host.launch(App.IntAchieve);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof AchieveView));
		host.run(1000);
		tapBonus(((AchieveView) host.scena()).AchMen.Achieve.get(0));
		assertTrue(host.runUntil(10000, () -> host.top() instanceof LabirintActivity));
		Bundle b = host.top().getIntent().getBundleExtra("bundle");
		assertEquals(0, b.getInt("world"));
		// World index 0 is world 1; level index 5 is its bonus level.
		assertEquals(5, b.getInt("level"));
	}

	/** Until the strips have coasted and snapped into place. */
	void settle(AchieveView view) throws Exception {
		// 300 ms first, so the coasting can begin before the thread's state is checked.
		host.run(300);
		assertTrue(host.runUntil(10000, () -> {
			try {
				return ((Thread) field(view.AchMen, "Fl")).getState() == Thread.State.TERMINATED;
			} catch (Exception e) {
				// BooleanSupplier cannot throw checked exceptions, so a reflection failure is
				// rethrown unchecked.
				throw new RuntimeException(e);
			}
		}));
	}

	void tapBonus(Object strip) throws Exception {
		BmpButton b = (BmpButton) field(strip, "NewLevel");
		// The strip's X and Y are passed along with the button, whose coordinates are taken
		// relative to the strip.
		Play.tap(host, b, (Float) field(strip, "X"), (Float) field(strip, "Y"));
	}
}
