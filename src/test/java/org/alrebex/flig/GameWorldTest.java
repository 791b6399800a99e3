/*
 * Checks GameWorld's static world list against the passed flags of its levels: which world and
 * level count as current, which level follows another, how many achievements a world counts, and
 * that the full content list has no repeats. GameLevel is initialised with the Robolectric
 * application before each test.
 */
package org.alrebex.flig;

import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameWorldTest {

	@Before
	public void setUp() {
		GameLevel.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only sets flags, never clears them, so passFirst(w, 5) after passFirst(w, 2) adds levels 3
	 * to 5.
	 */
	private static void passFirst(GameWorld w, int count) {
		for (int i = 0; i < count; i++) w.Levels.get(i).passed = true;
	}

	@Test
	public void currentWorldAndLevelFollowThePassedLevels() {
		GameWorld w1 = GameWorld.Worlds.get(0);
		// With nothing passed, the first world and its first level are current.
		assertSame(w1, GameWorld.getWorldCurent());
		assertSame(w1.Levels.get(0), w1.getLevelCurent());

		passFirst(w1, 2);
		// Two levels passed, so the current level is index 2, the third.
		assertSame(w1.Levels.get(2), w1.getLevelCurent());
		assertSame(w1, GameWorld.getWorldCurent());

		// Levels 1 to 5 passed: the world is done ("New" is not required) and the next one is current.
		passFirst(w1, 5);
		assertSame(GameWorld.Worlds.get(1), GameWorld.getWorldCurent());
	}

	@Test
	public void nextLevelStaysInTheWorldThenMovesOn() {
		GameWorld w1 = GameWorld.Worlds.get(0);
		assertSame(w1.Levels.get(1), GameWorld.getNextLevel(w1.Levels.get(0)));
		// The fifth level (index 4) is followed by the first level of the next world.
		assertSame(GameWorld.Worlds.get(1).Levels.get(0), GameWorld.getNextLevel(w1.Levels.get(4)));
		// After the last world a fresh level comes back.
		GameLevel last = GameWorld.Worlds.get(9).Levels.get(4);
		GameLevel next = GameWorld.getNextLevel(last);
		assertFalse(GameWorld.Worlds.get(9).Levels.contains(next));
	}

	@Test
	public void achievementsCountFromTheThirdLevelOn() {
		GameWorld w = GameWorld.Worlds.get(0);
		// The counts run 0 for none passed, 1 for three and 3 for five, so each passed level from
		// the third on adds one.
		assertEquals(0, w.getCountAchiev());
		passFirst(w, 3);
		assertEquals(1, w.getCountAchiev());
		passFirst(w, 5);
		assertEquals(3, w.getCountAchiev());
	}

	@Test
	public void allContentListHasNoDuplicates() {
		List<String> all = GameWorld.getAllContentList();
		// A HashSet drops repeats, so equal sizes mean the list has none.
		assertEquals(all.size(), new HashSet<String>(all).size());
		assertTrue(all.contains("logo"));
		assertTrue(all.contains("back_base_10"));
		assertTrue(all.contains("tmx_01_06"));
		assertFalse(all.contains(null));
	}
}
