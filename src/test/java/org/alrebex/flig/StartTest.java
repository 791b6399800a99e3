package org.alrebex.flig;

import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.util.Map;

import org.alrebex.flig.menu.MenuView;
import org.alrebex.flig.scena.Scena;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;


/**
 * The start: the content server stand-in on 127.0.0.1 and the app in Robolectric from its
 * launcher, FirstActivity, through the intro and the download to the menu. Screens go to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {


	@Test
	public void startsFromTheIntroThroughTheDownloadToTheMenu() throws Exception {
		host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		// Up to three minutes for the intro and the whole download.
		assertTrue(host.runUntil(180000, () -> host.scena() instanceof MenuView));
		// Long enough for the menu to stay its 1.2 s and get its PNG.
		host.run(1500);

		@SuppressWarnings("unchecked")
		Map<String, Bitmap> res = (Map<String, Bitmap>) field(Scena.class, "Resource").get(host.scena());
		Bitmap logo = res.get(GameWorld.pathLogo);
		assertTrue("the logo was downloaded and decrypted", logo.getWidth() > 1);
		assertTrue(GameWorld.isAllContentDownload());
		System.out.println("screens: " + host.shots());
	}

	/**
	 * getDeclaredField finds only fields declared on c itself, not inherited ones; setAccessible
	 * lets private ones be read.
	 */
	static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
