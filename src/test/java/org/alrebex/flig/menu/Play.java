package org.alrebex.flig.menu;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.alrebex.flig.App;
import org.alrebex.flig.Host;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.dialog.ViewEclipse;
import org.alrebex.flig.media.Media;
import org.alrebex.flig.scena.ScenaComponent;
import org.robolectric.RuntimeEnvironment;

/** The player's side for the screen tests: the start's setup, the downloaded content kept between tests, taps. */
public class Play {

	/**
	 * Temp directory holding the content and files the first start downloaded; later starts in
	 * this JVM copy them back instead of downloading again.
	 */
	static File cache;

	/** What FirstActivity does before the menu, then the menu itself (which downloads the content) or the content it downloaded before. */
	public static void start(Host host, boolean menu) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// A new process: the player that Media.init makes holds the main melody, and so does the
		// melody Media takes as current (a static that earlier tests in this JVM may have moved).
		java.lang.reflect.Field current = Media.class.getDeclaredField("melodyCurrent");
		current.setAccessible(true);
		current.set(null, "melody_main");
		Media.init(app);
		// Content from an earlier start is restored before launching, so the menu finds it and
		// does not download it again.
		if (cache != null) {
			copy(new File(cache, "content"), new File(Serializ.PathApp));
			copy(new File(cache, "files"), app.getFilesDir());
		}
		// With cached content and menu false, nothing is launched: the caller gets only the
		// restored content.
		if (menu || cache == null) {
			host.launch(App.IntStart);
			if (!host.runUntil(120000, () -> host.scena() instanceof MenuView)) throw new AssertionError("no menu");
			// A player waits for the fade in: its view takes the touches until it goes.
			host.runUntil(5000, () -> Host.find(host.top().getWindow().getDecorView(), ViewEclipse.class, null).isEmpty());
		}
		if (cache == null) {
			File c = Files.createTempDirectory("flig-content").toFile();
			copy(new File(Serializ.PathApp), new File(c, "content"));
			new File(c, "files").mkdirs();
			// flig_id is kept with the content and restored into the files directory alongside it.
			Files.copy(app.getFileStreamPath("flig_id").toPath(), new File(c, "files/flig_id").toPath());
			cache = c;
		}
	}

	/** Opens a labyrinth level as the achievements screen does: its world and level in the intent's bundle. */
	public static void labyrinth(Host host, int world, int level) {
		Bundle b = new Bundle();
		b.putInt("world", world);
		b.putInt("level", level);
		// The shared App.IntLabirint is cloned so its extras stay unchanged for later launches.
		Intent i = (Intent) App.IntLabirint.clone();
		i.putExtra("bundle", b);
		host.launch(i);
	}

	/**
	 * Copies only the direct entries of from, overwriting files already there; from must exist,
	 * since listFiles returns null otherwise.
	 */
	static void copy(File from, File to) throws Exception {
		to.mkdirs();
		for (File f : from.listFiles())
			Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/** A tap at the centre of a component drawn at (dx, dy) plus its own place. */
	public static void tap(Host host, ScenaComponent c, float dx, float dy) {
		host.tap(c.x + dx, c.y + dy);
		host.run(300);
	}

	public static void tap(Host host, ScenaComponent c) {
		tap(host, c, 0, 0);
	}

	/** A field of the app's objects that the screen shows but does not make public. */
	public static Object field(Object o, String name) throws Exception {
		// Walks up the superclasses so private fields declared in a parent class are found; the
		// NoSuchFieldException from the topmost class is rethrown.
		for (Class<?> c = o.getClass();; c = c.getSuperclass())
			try {
				java.lang.reflect.Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) throw e;
			}
	}

	/**
	 * Ten moves 30 ms apart, each a tenth of the way: from y0 100 to y1 300, the moves fall at
	 * 120, 140, … 300.
	 */
	public static void drag(Host host, float x, float y0, float y1) {
		host.touch(MotionEvent.ACTION_DOWN, x, y0);
		for (int i = 1; i <= 10; i++) {
			host.run(30);
			host.touch(MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10);
		}
		host.run(300); // held still, so no fling
		host.touch(MotionEvent.ACTION_UP, x, y1);
		host.run(300);
	}
}
