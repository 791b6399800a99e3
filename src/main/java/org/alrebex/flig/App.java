/*
 * Sets up process-wide state before any activity starts. It keeps the application context, runs
 * the init calls for persistence, scene parameters, fonts and levels, registers the Media
 * receiver, and builds one Intent per screen. All of this lives in static fields, which stay null
 * until onCreate has run.
 */
package org.alrebex.flig;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import org.alrebex.flig.achieve.AchieveActivity;
import org.alrebex.flig.advt.ActivitySceneAdvt;
import org.alrebex.flig.advt.ActivitySceneAdvtAdMob;
import org.alrebex.flig.dialog.ActivityDialogAbout;
import org.alrebex.flig.dialog.ActivityDialogFailure;
import org.alrebex.flig.dialog.ActivityDialogHelp;
import org.alrebex.flig.dialog.ActivityDialogInternet;
import org.alrebex.flig.dialog.ActivityDialogPause;
import org.alrebex.flig.dialog.ActivityDialogSuccess;
import org.alrebex.flig.game.GameActivity;
import org.alrebex.flig.labirint.LabirintActivity;
import org.alrebex.flig.levels.LevelsActivity;
import org.alrebex.flig.media.Fonts;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.media.MediaActivity;
import org.alrebex.flig.menu.MenuActivity;
import org.alrebex.flig.scena.ScenaParametr;
import org.alrebex.flig.screen.ActivitySceneDialogBilling;
import org.alrebex.flig.tunnel.ActivityTunnel;

/**
 * Runs before the first activity: sets up the shared state and the Intents the screens clone.
 */
public class App extends Application {

	/**
	 * The application context, not an activity, so keeping it in a static field does not hold any
	 * screen alive.
	 */
	public static Context AppContext;

	/**
	 * Built once in onCreate and read by the screens; each is null before then.
	 */
	public static Intent IntStart, IntMedia, IntLevels, IntAchieve, IntGame, IntTunel, IntLabirint,
		IntAdvt, IntAdvtAdMob, IntDialogAbout, IntDialogHelp, IntDialogPause, IntDialogSuccess,
		IntDialogFailure, IntDialogInternet, IntDialogBilling;

	@Override
	public void onCreate() {
		super.onCreate();
		AppContext = getApplicationContext();

		// Each init receives this Application as its context, and all of them finish before the
		// receiver is registered and the Intents are built.
		Serializ.init(this, "flig");
		ScenaParametr.init(this);
		Fonts.init(this);
		GameLevel.init(this);

		// Media works only in onReceive, so it must hear its own broadcasts
		IntentFilter filter = new IntentFilter();
		// These five custom actions are the only ones Media receives; senders must use these exact
		// strings.
		filter.addAction("org.alrebex.flig.media.STATE");
		filter.addAction("org.alrebex.flig.media.REG");
		filter.addAction("org.alrebex.flig.media.UNREG");
		filter.addAction("org.alrebex.flig.media.MELODY");
		filter.addAction("org.alrebex.flig.media.SOUND");
		// Android 13 added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts from this app. Older versions take no flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(new Media(), filter, RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(new Media(), filter);

		// MenuActivity is the screen that IntStart opens.
		IntStart = new Intent(this, MenuActivity.class);
		// MediaView starts the next screen without finishing itself
		IntMedia = new Intent(this, MediaActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		IntLevels = new Intent(this, LevelsActivity.class);
		IntAchieve = new Intent(this, AchieveActivity.class);
		IntGame = new Intent(this, GameActivity.class);
		IntTunel = new Intent(this, ActivityTunnel.class);
		IntLabirint = new Intent(this, LabirintActivity.class);
		IntAdvt = new Intent(this, ActivitySceneAdvt.class);
		IntAdvtAdMob = new Intent(this, ActivitySceneAdvtAdMob.class);
		// Each dialog screen has its own Intent; the billing one points to
		// ActivitySceneDialogBilling in the screen package.
		IntDialogAbout = new Intent(this, ActivityDialogAbout.class);
		IntDialogHelp = new Intent(this, ActivityDialogHelp.class);
		IntDialogPause = new Intent(this, ActivityDialogPause.class);
		IntDialogSuccess = new Intent(this, ActivityDialogSuccess.class);
		IntDialogFailure = new Intent(this, ActivityDialogFailure.class);
		IntDialogInternet = new Intent(this, ActivityDialogInternet.class);
		IntDialogBilling = new Intent(this, ActivitySceneDialogBilling.class);
	}
}
