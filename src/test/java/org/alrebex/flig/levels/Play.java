package org.alrebex.flig.levels;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.alrebex.flig.App;
import org.alrebex.flig.Host;
import org.alrebex.flig.Serializ;
import org.alrebex.flig.components.BmpButton;
import org.alrebex.flig.dialog.ViewEclipse;
import org.alrebex.flig.media.Media;
import org.robolectric.RuntimeEnvironment;

import contentserver.ContentServer;

/**
 * The levels tests' shared part: the content server stand-in and the host, and the levels screen
 * reached with downloaded content. The first test of the JVM lets LevelsActivity download the
 * content; later tests get a copy of those files (and of the device id they are encrypted for).
 */
public class Play {

	private static Map<String, byte[]> content;

	public final ContentServer server;
	public final Host host = new Host();

	public Play() throws Exception {
		if (System.getProperty("flig.server") == null) System.setProperty("flig.server", "127.0.0.1");
		server = ContentServer.start(7773);
	}

	public void close() {
		host.close();
		server.stop();
	}

	/** Launches the levels screen and runs until LevelsView shows. */
	public LevelsView levels() throws Exception {
		File dir = new File(Serializ.PathApp);
		File id = RuntimeEnvironment.getApplication().getFileStreamPath("flig_id");
		if (content != null) {
			for (Map.Entry<String, byte[]> e : content.entrySet())
				Files.write((e.getKey().equals("flig_id") ? id : new File(dir, e.getKey())).toPath(), e.getValue());
		}
		// What FirstActivity does at the start, before the menu leads here.
		Media.init(RuntimeEnvironment.getApplication());
		host.launch(App.IntLevels);
		if (!runUntil(180000, () -> host.scena() instanceof LevelsView)) throw new AssertionError("no levels screen");
		settle();
		if (content == null) {
			Map<String, byte[]> c = new LinkedHashMap<>();
			c.put("flig_id", Files.readAllBytes(id.toPath()));
			for (File f : dir.listFiles()) if (f.isFile()) c.put(f.getName(), Files.readAllBytes(f.toPath()));
			content = c;
		}
		return (LevelsView) host.scena();
	}

	public boolean runUntil(long ms, BooleanSupplier done) {
		return host.runUntil(ms, done);
	}

	public void run(long ms) {
		runUntil(ms, null);
	}

	public void tap(float x, float y) {
		host.tap(x, y);
	}

	/**
	 * A tap on button b where none of the others lies: the placeholder art's buttons are wider
	 * than the real ones and overlap in a row.
	 */
	public void tapAlone(BmpButton b, BmpButton... others) {
		for (float x = b.x - b.width / 2 + 0.5f; x < b.x + b.width / 2; x += 0.5f) {
			boolean alone = true;
			for (BmpButton o : others) alone &= !(x >= o.x - o.width / 2 && x <= o.x + o.width / 2);
			if (alone) {
				tap(x, b.y);
				return;
			}
		}
		throw new AssertionError("no free point on the button");
	}

	/** Runs until the activity on top is of class c (and its fades have run). */
	public <T extends Activity> T until(Class<T> c, long ms) {
		Object[] seen = new Object[1];
		if (!runUntil(ms, () -> c.isInstance(seen[0] = host.top()))) throw new AssertionError("no " + c.getSimpleName() + ", top is " + host.top());
		return c.cast(seen[0]);
	}

	/** Runs until the top activity's fade (ViewEclipse) has gone, as a player waits for it. */
	public void settle() {
		runUntil(5000, () -> Host.find(host.top().getWindow().getDecorView(), ViewEclipse.class, null).isEmpty());
	}

	/** A finger drawn from (x0, y0) to (x1, y1) in steps of 10 ms, then lifted. */
	public void swipe(float x0, float y0, float x1, float y1, int steps) {
		long down = SystemClock.uptimeMillis();
		send(down, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= steps; i++) {
			run(10);
			send(down, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
		}
		send(down, MotionEvent.ACTION_UP, x1, y1);
	}

	private void send(long down, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		host.top().getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** A private or package field of an app object, for reading what a screen shows. */
	public static Object field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
