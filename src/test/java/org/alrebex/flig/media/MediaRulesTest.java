/*
 * Checks that Media keeps sound off once switched off, even when a screen registers for sound or a
 * melody is asked for. It also checks that Power keeps at most one wake lock held, and that unlock
 * releases it.
 */
package org.alrebex.flig.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.PowerManager;

import org.alrebex.flig.Serializ;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/** Off is kept: neither a screen registering for sound nor a melody asked for starts the player. The screen's wake lock: one held at a time, unlock lets go. */
@RunWith(RobolectricTestRunner.class)
public class MediaRulesTest {

	@Test
	public void soundOffStaysOffWhileScreensAskForMusic() {
		// Gives every data source a 60000 ms length and no preparation delay, so the player can
		// prepare and play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		Application app = RuntimeEnvironment.getApplication();
		Activity a = Robolectric.buildActivity(Activity.class).get();
		Media.init(app);
		Media.on(app);
		Media.registerSoundUser(a);
		// Runs the work posted to the main looper before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Media.playerMelody.isPlaying());

		Media.off(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Media.playerMelody.isPlaying());
		assertFalse(Media.getState(app));
		// Off is also saved under "media_on".
		assertEquals(Boolean.FALSE, Serializ.load(app, "media_on"));

		// Registering again and asking for a melody and music while off must all leave the player
		// stopped.
		Media.unregisterSoundUser(a);
		Media.registerSoundUser(a);
		Media.playMelody(app, "melody_main", true, true);
		Media.playMusic();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(Media.playerMelody.isPlaying());

		Media.on(app);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Media.playerMelody.isPlaying());
		Media.release();
	}

	@Test
	public void wakeLockOneAtATimeAndUnlockLetsGo() {
		Power.init(RuntimeEnvironment.getApplication());
		Power.lock();
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		Power.lock();
		// A second lock releases the one held before it.
		assertFalse(first.isHeld());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		Power.unlock();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
