package org.alrebex.flig.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.App;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Host;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.achieve.AchieveView;
import org.alrebex.flig.dialog.ActivityDialogPause;
import org.alrebex.flig.dialog.ViewDialogPause;
import org.alrebex.flig.dialog.ViewEclipse;
import org.alrebex.flig.labirint.LabirintView;
import org.alrebex.flig.menu.MenuView;
import org.alrebex.flig.menu.Play;
import org.alrebex.flig.scena.ScenaDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;


/** The melody follows the screens while sound is on; sound turned off in a level stays off back to the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends AppTest {


	@Test
	public void melodiesFollowTheScreensAndSoundOffStaysOff() throws Exception {
		// Play.start resets the current melody to melody_main and runs Media.init, so this test
		// starts from the menu's melody whatever an earlier test left behind.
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
		// The sound state is saved under "media_on", so it outlives the screen changes that
		// follow.
		assertEquals(Boolean.FALSE, Serializ.load(RuntimeEnvironment.getApplication(), "media_on"));
		Play.tap(host, pause.ButtExit);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof AchieveView));
		host.run(2500);
		assertEquals("melody_main", melody());
		// Leaving the level switches back to the main melody by name but, with sound off, does not
		// start it.
		assertFalse(Media.playerMelody.isPlaying());

		// Back to the menu: still off, and its sound button shows it
		Play.tap(host, ((AchieveView) host.scena()).bBack);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof MenuView));
		host.run(1500);
		assertFalse(Media.getState(host.top()));
		assertFalse(Media.playerMelody.isPlaying());
		// Button 0 of the settings list is the sound button, the one MenuTest taps to turn sound
		// off; switched set means sound is off.
		assertTrue(((org.alrebex.flig.components.BmpButton) ((java.util.List<?>) Play.field(((MenuView) host.scena()).Options, "Buttons")).get(0)).switched);
	}

	/** A video left midway frees its player and plays again on return; one that cannot play moves on. */
	@Test
	public void videoLeftAndBackOrUnplayable() {
		// Every data source reports 60000 ms with no preparation delay, so the video is still
		// playing when it is interrupted.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		MediaActivity a = video();
		MediaPlayer p = a.mediaView.Player;
		assertTrue(p.isPlaying());
		// Home and back: the platform destroys the surface, then creates it again.
		ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(a.mediaView).getFakeSurfaceHolder();
		// A copy of the callbacks is iterated, so a callback that adds or removes itself during
		// the call does not disturb the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceDestroyed(h);
		// END is the released state: leaving must free the player, not only pause it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
		for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceCreated(h);
		// A released player cannot play again, so the field is read anew rather than reusing p.
		assertTrue(a.mediaView.Player.isPlaying());

		// With no media info for any source, the video cannot play; the activity must finish by
		// itself within 3 s.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> null);
		MediaActivity b = video();
		assertTrue(host.runUntil(3000, b::isFinishing));
	}

	/** Two fades in a row on the video screen: the first ends with its own listener, the second once it is over. */
	@Test
	public void fadesInARowEndWithTheirOwnListeners() {
		ScenaDialog fade = new ViewEclipse(video(), 500);
		List<String> ends = new ArrayList<>();
		fade.light(-500, () -> ends.add("first"));
		fade.light(-500, () -> ends.add("second"));
		host.run(100);
		// At 100 ms only the first listener has run: starting the second fade ended the first one
		// through its own listener instead of dropping it.
		assertEquals(List.of("first"), ends);
		assertTrue(host.runUntil(3000, () -> ends.size() == 2));
		assertEquals("second", ends.get(1));
	}

	/**
	 * The shared App.IntMedia is cloned so putExtra does not change it for later launches; 300 ms
	 * lets the activity start its player before callers look at it.
	 */
	MediaActivity video() {
		Intent i = (Intent) App.IntMedia.clone();
		i.putExtra("name", "intro_640x480");
		MediaActivity a = (MediaActivity) host.launch(i);
		host.run(300);
		return a;
	}

	/**
	 * Reads the private static melodyCurrent, which names the melody Media takes as current.
	 */
	static String melody() throws Exception {
		Field f = Media.class.getDeclaredField("melodyCurrent");
		f.setAccessible(true);
		return (String) f.get(null);
	}
}
