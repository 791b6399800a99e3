/*
 * Drives the app under Robolectric through the advert screens and checks two paths. In the first,
 * a tapped first level passes through ActivitySceneAdvt and ActivitySceneAdvtAdMob and reaches
 * ActivityTunnel with level 0. In the second, the ad loads fail and the advert still completes and
 * closes. A lifecycle callback is registered before anything launches, and it records the class of
 * each activity created, so the checks can cover screens that have already finished.
 */
package org.alrebex.flig.advt;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.App;
import org.alrebex.flig.FirstActivity;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.levels.LevelsView;
import org.alrebex.flig.menu.MenuView;
import org.alrebex.flig.tunnel.ActivityTunnel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import com.google.android.gms.ads.InterstitialAd;


/** The advert screen that LevelsView runs before a level that has no video. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdvertTest extends AppTest {

	/**
	 * A set of classes, so repeated creations of one screen count once.
	 */
	final Set<Class<?>> seen = new HashSet<>();

	/** Notes each activity the app creates. */
	void noteCreated() {
		// Sees only activities created after this call, so each test must make it before
		// launching.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle b) { seen.add(a.getClass()); }
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
			public void onActivityDestroyed(Activity a) {}
		});
	}

	@Test
	public void aTappedLevelGoesThroughTheAdvertIntoTheLevel() {
		noteCreated();
		host.launch(new Intent(RuntimeEnvironment.getApplication(), FirstActivity.class));
		assertTrue(host.runUntil(180000, () -> host.scena() instanceof MenuView));
		host.run(1500);
		MenuView menu = (MenuView) host.scena();
		host.tap(menu.bStart.x, menu.bStart.y);
		assertTrue(host.runUntil(30000, () -> host.scena() instanceof LevelsView));
		host.run(1500);

		BmpButton first = ((LevelsView) host.scena()).levelMenager.graphWorlds.get(0).Levels.get(0);
		host.tap(first.x, first.y);
		// A one-element array so the polled lambda can change it; the flag keeps the screenshot to
		// the first poll that finds the AdMob screen on top.
		final boolean[] shot = {false};
		assertTrue("the level starts", host.runUntil(30000, () -> {
			if (!shot[0] && host.top() instanceof ActivitySceneAdvtAdMob) {
				shot[0] = true;
				host.write("advert.png");
			}
			return host.top() instanceof ActivityTunnel;
		}));
		assertTrue(seen.contains(ActivitySceneAdvt.class));
		assertTrue(seen.contains(ActivitySceneAdvtAdMob.class));
		// Expects the static listener to be cleared by the time the tunnel shows.
		assertNull("the listener was called once", ActivitySceneAdvt.adListener);
		// The first button of the first world is level index 0, carried inside the "bundle" extra.
		assertEquals(0, ((ActivityTunnel) host.top()).getIntent().getBundleExtra("bundle").getInt("level"));
	}

	@Test
	public void whenTheAdFailsToLoadTheAdvertScreenStillCompletes() {
		noteCreated();
		final int[] completed = {0};
		// InterstitialAd is asked to fail its next 3 loads.
		InterstitialAd.failNextLoad(3);
		// Counts completions; the wait below needs exactly one, with no activity left on top.
		ActivitySceneAdvt.adListener = () -> completed[0]++;
		host.launch(App.IntAdvt);
		assertTrue("completed, and both advert screens are gone", host.runUntil(20000, () -> completed[0] == 1 && host.top() == null));
		// The AdMob screen is still created although its ad never loads.
		assertTrue(seen.contains(ActivitySceneAdvtAdMob.class));
	}
}
