package org.alrebex.flig.menu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Host;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.components.BmpDropList;
import org.alrebex.flig.dialog.ActivityDialogAbout;
import org.alrebex.flig.dialog.ActivityDialogHelp;
import org.alrebex.flig.dialog.ViewDialogHelp;
import org.alrebex.flig.dialog.ViewDialogInternet;
import org.alrebex.flig.levels.LevelsView;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaParametr;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;


/** The menu as a player uses it: leaves and melody, sound off, Play and back, About, Help, the links dialog, Exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuTest extends AppTest {


	@Test
	public void menuRunsEveryItem() throws Exception {
		Play.start(host, true);
		MenuView menu = (MenuView) host.scena();
		Activity menuActivity = host.top();

		// the leaves fall and the melody plays while the menu is shown
		float[] leaf = ((float[][]) field(menu.Leaves, "Leaves"))[0].clone();
		host.run(500);
		assertFalse(Arrays.equals(leaf, ((float[][]) field(menu.Leaves, "Leaves"))[0]));
		assertTrue(Media.getState(menuActivity));
		assertTrue(Media.playerMelody.isPlaying());

		// two quick taps on settings: its frames keep turning while the list slides out
		for (int i = 0; i < 2; i++) {
			host.touch(MotionEvent.ACTION_DOWN, menu.Options.x, menu.Options.y);
			host.touch(MotionEvent.ACTION_UP, menu.Options.x, menu.Options.y);
		}
		assertTrue(((Thread) field(menu.Options, "AP")).isAlive());

		// settings: sound off is kept and silences the melody
		openSettings(menu);
		// The list's buttons are sound at 0, About at 1 and Help at 2, as the taps below use them.
		Play.tap(host, settings(menu).get(0));
		assertFalse(Media.getState(menuActivity));
		assertEquals(Boolean.FALSE, Serializ.load(menuActivity, "media_on"));
		assertFalse(Media.playerMelody.isPlaying());

		// Play opens the levels; back at the menu the sound is still off
		Play.tap(host, menu.bStart);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof LevelsView));
		host.back();
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof MenuView));
		// Back may bring a new menu view, so it is read again before its buttons are used.
		menu = (MenuView) host.scena();
		host.run(1000);
		assertFalse(Media.getState(menuActivity));
		// The sound button still shows off after the round trip.
		assertTrue(settings(menu).get(0).switched);

		// About, closed by Back
		openSettings(menu);
		Play.tap(host, settings(menu).get(1));
		assertTrue(host.runUntil(5000, () -> host.top() instanceof ActivityDialogAbout));
		host.run(1500);
		host.back();
		// The same menu activity comes back on top, so About closed without restarting the menu.
		assertTrue(host.runUntil(5000, () -> host.top() == menuActivity));

		// Help: pages help1, help2, help7, Next through them closes it
		openSettings(menu);
		Play.tap(host, settings(menu).get(2));
		assertTrue(host.runUntil(5000, () -> host.top() instanceof ActivityDialogHelp));
		assertEquals(Arrays.asList(GameWorld.pathHelp1, GameWorld.pathHelp2, GameWorld.pathHelp7),
				host.top().getIntent().getStringArrayListExtra("help_images"));
		host.run(1500);
		ViewDialogHelp help = Host.find(host.top().getWindow().getDecorView(), ViewDialogHelp.class, null).get(0);
		// One Next per page for the three pages; the Next on the last page closes the dialog.
		for (int i = 0; i < 3; i++) Play.tap(host, help.ButtNext);
		assertTrue(host.runUntil(5000, () -> host.top() == menuActivity));

		// Internet: a tap at the centre of each link opens that link's page once the dialog has
		// closed; Close only closes
		String[][] pages = { { "ButtVK", "http://vk.com/examplegame" },
				{ "ButtFB", "https://www.facebook.com/pages/Example-Game/000000000000000?ref=hl" },
				{ "ButtTW", "https://twitter.com/ExampleGame" }, { "ButtYT", "https://www.youtube.com/user/ExampleStudio" },
				{ "ButtRB", "http://studio.example" } };
		for (String[] page : pages) {
			Play.tap(host, menu.Internet);
			assertTrue(host.runUntil(5000, () -> !Host.find(host.top().getWindow().getDecorView(), ViewDialogInternet.class, null).isEmpty()));
			host.run(1500);
			Activity dialog = host.top();
			ViewDialogInternet links = Host.find(dialog.getWindow().getDecorView(), ViewDialogInternet.class, null).get(0);
			BmpButton link = (BmpButton) ViewDialogInternet.class.getField(page[0]).get(links);
			// the host would drop the page's intent, which names no activity: the looper is run here
			host.touch(MotionEvent.ACTION_DOWN, link.x, link.y);
			host.touch(MotionEvent.ACTION_UP, link.x, link.y);
			Intent view = null;
			// Each round idles the main looper 10 ms and waits 10 ms of real time; 300 rounds
			// bound the wait to about 3 s of looper time.
			for (int i = 0; i < 300 && view == null; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(10);
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				// Only ACTION_VIEW intents count; any other started activity is passed over.
				if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) view = next;
			}
			assertNotNull(view);
			// The dialog is already finishing when the page opens, which is the order the section
			// comment requires.
			assertTrue(dialog.isFinishing());
			assertEquals(page[1], view.getDataString());
			assertTrue(host.runUntil(5000, () -> host.top() == menuActivity));
		}
		assertTrue(host.runUntil(5000, () -> host.top() == menuActivity));

		Play.tap(host, menu.Internet);
		assertTrue(host.runUntil(5000, () -> !Host.find(host.top().getWindow().getDecorView(), ViewDialogInternet.class, null).isEmpty()));
		host.run(1500);
		ViewDialogInternet links = Host.find(host.top().getWindow().getDecorView(), ViewDialogInternet.class, null).get(0);
		Play.tap(host, links.ButtClose);
		assertTrue(host.runUntil(5000, () -> host.top() == menuActivity));
		// Close starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

		// Exit
		Play.tap(host, menu.Exit);
		host.run(1000);
		// Exit finishes the menu activity itself.
		assertTrue(menuActivity.isFinishing());
	}

	/** On a screen that scales the art up (SD 1.25), a tap near the edge of the drawn Play button opens the levels. */
	@Test
	@Config(qualifiers = "w400dp-h600dp")
	public void aScaledButtonTakesTapsOverItsWholeImage() throws Exception {
		Play.start(host, true);
		MenuView menu = (MenuView) host.scena();
		// The w400dp-h600dp qualifiers give this scale.
		assertEquals(1.25f, ScenaParametr.P.SD, 0.01f);
		// x is the button's centre: 0.55 widths to the right is past half the width, yet inside
		// 0.5 × 1.25 = 0.625 widths, the edge of the art drawn at SD 1.25.
		host.tap(menu.bStart.x + menu.bStart.width * 0.55f, menu.bStart.y);
		assertTrue(host.runUntil(20000, () -> host.scena() instanceof LevelsView));
	}

	/**
	 * Taps Options only while Drop is false, so calling this with the list already open leaves it
	 * open; 1.5 s lets the list slide out.
	 */
	void openSettings(MenuView menu) throws Exception {
		if (!(Boolean) field(menu.Options, "Drop")) Play.tap(host, menu.Options);
		host.run(1500);
	}

	@SuppressWarnings("unchecked")
	static List<BmpButton> settings(MenuView menu) throws Exception {
		return (List<BmpButton>) field(menu.Options, "Buttons");
	}

	static Object field(Object o, String name) throws Exception {
		return Play.field(o, name);
	}
}
