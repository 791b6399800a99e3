package org.alrebex.flig.levels;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.function.BooleanSupplier;

import org.alrebex.flig.App;
import org.alrebex.flig.Host;
import org.alrebex.flig.dialog.ViewEclipse;

/** The levels tests' shared part: the player's side on the host, from the levels screen reached
 * with downloaded content. */
public class Play {

	public final Host host;

	public Play(Host host) {
		this.host = host;
	}

	/** Launches the levels screen, with the content downloaded as the menu tests have it, and runs
	 * until LevelsView shows. */
	public LevelsView levels() throws Exception {
		org.alrebex.flig.menu.Play.start(host, false);
		host.launch(App.IntLevels);
		if (!runUntil(180000, () -> host.scena() instanceof LevelsView)) throw new AssertionError("no levels screen");
		settle();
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

	/** Runs until the activity on top is of class c (and its fades have run). */
	public <T extends Activity> T until(Class<T> c, long ms) {
		Object[] seen = new Object[1];
		// seen[0] keeps the exact activity that matched, so a later change of top does not alter
		// what is returned.
		if (!runUntil(ms, () -> c.isInstance(seen[0] = host.top()))) throw new AssertionError("no " + c.getSimpleName() + ", top is " + host.top());
		return c.cast(seen[0]);
	}

	/** Runs until the top activity's fade (ViewEclipse) has gone, as a player waits for it. */
	public void settle() {
		// The result is ignored: after 5 s this returns even while a fade is still showing.
		runUntil(5000, () -> Host.find(host.top().getWindow().getDecorView(), ViewEclipse.class, null).isEmpty());
	}

	/** A finger drawn from (x0, y0) to (x1, y1) in steps of 10 ms, then lifted. */
	public void swipe(float x0, float y0, float x1, float y1, int steps) {
		// One down time is shared by every event of the gesture. E.g. 20 steps from 0.7 WT to 0.3
		// WT move 0.02 WT each.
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
		// Returns the event to MotionEvent's pool once dispatched.
		e.recycle();
	}

	public static Object field(Object o, String name) throws Exception {
		return org.alrebex.flig.menu.Play.field(o, name);
	}
}
