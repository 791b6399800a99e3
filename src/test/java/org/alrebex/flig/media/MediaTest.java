package org.alrebex.flig.media;

import static org.junit.Assert.*;


import java.lang.reflect.Field;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.App;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Host;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.achieve.AchieveView;
import org.alrebex.flig.dialog.ActivityDialogPause;
import org.alrebex.flig.dialog.ViewDialogPause;
import org.alrebex.flig.labirint.LabirintView;
import org.alrebex.flig.menu.MenuView;
import org.alrebex.flig.menu.Play;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/** The melody follows the screens while sound is on; sound turned off in a level stays off back to the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends AppTest {


	@Test
	public void melodiesFollowTheScreensAndSoundOffStaysOff() throws Exception {
		Play.start(host, true);
		MenuView menu = (MenuView) host.scena();
		assertEquals("melody_main", melody());
		assertTrue(Media.playerMelody.isPlaying());

		host.launch(App.IntAchieve);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof AchieveView));
		host.run(1500);
		assertEquals("melody_main", melody());
		assertTrue(Media.playerMelody.isPlaying());

		// the bonus level of world 3 plays its own melody
		Play.labyrinth(host, 2, 5);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof LabirintView));
		host.run(2500);
		assertEquals(GameWorld.pathMelodyLabyrint, melody());
		assertTrue(Media.playerMelody.isPlaying());

		// sound off in the pause dialog, then Exit back to the achievements
		host.tap(host.scena().getWidth() / 2f, host.scena().getHeight() / 2f);
		assertTrue(host.runUntil(5000, () -> host.top() instanceof ActivityDialogPause));
		host.run(1200);
		ViewDialogPause pause = Host.find(host.top().getWindow().getDecorView(), ViewDialogPause.class, null).get(0);
		Play.tap(host, pause.ButtSound);
		assertFalse(Media.playerMelody.isPlaying());
		assertEquals(Boolean.FALSE, Serializ.load(RuntimeEnvironment.getApplication(), "media_on"));
		Play.tap(host, pause.ButtExit);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof AchieveView));
		host.run(2500);
		assertEquals("melody_main", melody());
		assertFalse(Media.playerMelody.isPlaying());

		// Back to the menu: still off, and its sound button shows it
		Play.tap(host, ((AchieveView) host.scena()).bBack);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof MenuView));
		host.run(1500);
		assertFalse(Media.getState(host.top()));
		assertFalse(Media.playerMelody.isPlaying());
		assertTrue(((org.alrebex.flig.components.BmpButton) ((java.util.List<?>) Play.field(((MenuView) host.scena()).Options, "Buttons")).get(0)).switched);
	}

	static String melody() throws Exception {
		Field f = Media.class.getDeclaredField("melodyCurrent");
		f.setAccessible(true);
		return (String) f.get(null);
	}
}
