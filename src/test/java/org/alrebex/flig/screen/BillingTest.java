/*
 * Drives the purchase screen to its end twice, once for a failed purchase and once for a
 * successful one. setUp empties the tenth world's levels and creates an empty file for every
 * content name. runShowing polls the screen's progress label until no activity is left on top,
 * calling host.write once when the label first shows a given prefix. OpenIabHelper's test-purchase
 * switch is static; it decides which case runs and is turned off after each test.
 */
package org.alrebex.flig.screen;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.App;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.components.Label;
import org.alrebex.flig.components.ProgressBar;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;


/**
 * The full-version purchase screen, opened as LevelsView opens it, on a client whose last world
 * has no levels and which holds all other content.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BillingTest extends AppTest {

	GameWorld last;

	@Before
	public void setUp() throws Exception {
		last = GameWorld.Worlds.get(9);
		last.Levels.clear();
		for (String n : GameWorld.getAllContentList()) new File(Serializ.PathApp, n).createNewFile();
	}

	@After
	public void tearDown() {
		OpenIabHelper.setTestPurchase(false);
	}

	/**
	 * Reads Label's private text field; reflection failures become an AssertionError, so it can be
	 * called inside a polling lambda.
	 */
	static String text(Label l) {
		try {
			Field f = Label.class.getDeclaredField("text");
			f.setAccessible(true);
			return (String) f.get(l);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs until the billing screen has gone, writing name when its label first starts with prefix. */
	boolean runShowing(ProgressBar bar, String prefix, String name, String[] seen) {
		return host.runUntil(60000, () -> {
			// The null check limits host.write to the first matching poll; the one-element array
			// carries the text out of the lambda.
			if (seen[0] == null && text(bar.label).startsWith(prefix)) {
				seen[0] = text(bar.label);
				host.write(name);
			}
			return host.top() == null;
		});
	}

	@Test
	public void unpaidTheScreenShowsItsErrorAndClosesUnlockingNothing() throws Exception {
		ActivitySceneDialogBilling billing = (ActivitySceneDialogBilling) host.launch(App.IntDialogBilling);
		final String[] error = {null};
		assertTrue(runShowing(billing.getProgressBar(), "Error purchasing", "billing_unpaid.png", error));
		assertNotNull("the purchase error was shown", error[0]);
		assertTrue(GameWorld.Worlds.get(9).Levels.isEmpty());
	}

	@Test
	public void aPurchaseUnlocksTheEmptyWorldAndDownloadsItsContent() {
		OpenIabHelper.setTestPurchase(true);
		ActivitySceneDialogBilling billing = (ActivitySceneDialogBilling) host.launch(App.IntDialogBilling);
		final String[] download = {null};
		assertTrue(runShowing(billing.getProgressBarTotal(), "Download", "billing_download.png", download));
		assertNotNull(download[0]);
		GameWorld w = GameWorld.Worlds.get(9);
		assertEquals(last.Caption, w.Caption);
		assertEquals("the server's full world took the empty one's place", 6, w.Levels.size());
		// The files setUp creates are empty, so a non-empty background file shows that bytes were
		// written here.
		assertTrue(new File(Serializ.PathApp, w.Levels.get(0).pathBack).length() > 0);
		assertTrue(GameWorld.isAllContentDownload());
	}
}
