package org.alrebex.flig.achieve;

import static org.junit.Assert.*;

import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Badges come with levels 3, 4 and 5 passed in a row; the bonus level opens after all five and counts until passed. */
@RunWith(RobolectricTestRunner.class)
public class AchieveRulesTest {

	@Test
	public void badgesAndTheBonusLevelFollowThePassedLevels() {
		GameWorld w = GameWorld.Worlds.get(3);
		// Indexed by the number passed: 4 passed gives 2 badges, for levels 3 and 4.
		int[] badges = {0, 0, 0, 1, 2, 3};
		for (int passed = 0; passed <= 5; passed++) {
			// Every level is set each round, so nothing stays from the round before.
			for (int l = 0; l < 5; l++) w.Levels.get(l).passed = l < passed;
			assertEquals(badges[passed], w.getCountAchiev());
			// The count covers all worlds, so every other world must have no bonus level open.
			assertEquals(passed == 5 ? 1 : 0, GameWorld.getCountLevelAdditional());
		}
		// a gap counts from the first level not passed
		w.Levels.get(1).passed = false;
		// Level 2 not passed gives 0 badges, although levels 3 to 5 are.
		assertEquals(0, w.getCountAchiev());
		assertEquals(0, GameWorld.getCountLevelAdditional());
		w.Levels.get(1).passed = true;
		GameLevel bonus = w.getLevelAdditional();
		assertSame(w.Levels.get(5), bonus);
		bonus.passed = true;
		// Once passed, the bonus level no longer counts as open; the badges stay 3.
		assertEquals(0, GameWorld.getCountLevelAdditional());
		assertEquals(3, w.getCountAchiev());
	}
}
