package org.alrebex.flig;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.alrebex.flig.scena.Scena;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part of running the app under Robolectric, and no more: it launches each activity the
 * app starts (pausing or stopping the one below, resuming it when the top one finishes), creates
 * the surfaces of SurfaceViews, gives the window on top the focus, gives media players their media
 * info, runs the main looper while
 * the app's own threads work, and writes a PNG of each screen it reaches to target/screens/.
 */
public class Host {

	/**
	 * The last entry is the activity on top.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	/**
	 * Only activities in this set get restart() before resume(); add() answering false keeps
	 * stop() from being called twice.
	 */
	private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
	/**
	 * SurfaceViews whose surfaceCreated has been sent.
	 */
	private final Set<SurfaceView> surfaces = new HashSet<>();
	private final File screens = new File("target/screens");
	private final List<String> shots = new ArrayList<>();
	private Activity focused;
	/**
	 * lastScreen is the screen last written; pending is the one on top whose 1.2 s wait is being
	 * timed.
	 */
	private Object lastScreen, pending;
	private long pendingSince, lastRedraw;
	private int shot;

	public Host() {
		screens.mkdirs();
		// The intro video plays for one second. A melody plays for ten minutes, as a melody may, so
		// none ends and repeats during a run (a repeat sent with a screen's own melody request could
		// pass it).
		DataSource intro = DataSource.toDataSource("android.resource://"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.intro_640x480);
		// Durations are in ms; the second value is the preparation delay, here none.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(ds.equals(intro) ? 1000 : 600000, 0));
	}

	/** Launches an activity as the platform does for an intent the app sends. */
	public Activity launch(Intent intent) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			// Taken before create(), while the stack still ends with the one that will be covered.
			ActivityController<? extends Activity> below = topController();
			c.create();
			if (below != null) {
				below.pause();
				// A translucent activity leaves the one below visible, so that one is only paused.
				if (!translucent(c.get()) && stopped.add(below)) below.stop();
			}
			c.start().postCreate(null).resume().visible();
			stack.add(c);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	private ActivityController<? extends Activity> topController() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1);
	}

	private static boolean translucent(Activity a) {
		TypedArray t = a.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
		boolean r = t.getBoolean(0, false);
		t.recycle();
		return r;
	}

	/** Runs the app for ms milliseconds of both clocks, or until done answers true. */
	public boolean runUntil(long ms, BooleanSupplier done) {
		// Wall-clock bound; each step also moves the looper clock 10 ms, so the two clocks move
		// together.
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			step();
			if (done != null && done.getAsBoolean()) {
				// One more step, so what the change that made done true posted is run and its
				// screen checked.
				step();
				return true;
			}
		}
		return false;
	}

	public void run(long ms) {
		runUntil(ms, null);
	}

	private void step() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		try {
			// Real time for the app's own threads, which the looper clock does not move.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Intent next;
		while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			// Intents without a component have no class to launch and are dropped.
			if (next.getComponent() != null) launch(next);
		}
		// Finished activities go away and the one below comes back.
		for (int i = stack.size() - 1; i >= 0; i--) {
			// Going from the top down, a removal leaves the indexes still to visit unchanged.
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				// Only when the top one finishes does the one below come back; one finishing
				// beneath it just goes.
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				c.pause().stop().destroy();
				ActivityController<? extends Activity> below = topController();
				if (wasTop && below != null) {
					if (stopped.remove(below)) below.restart();
					below.resume();
				}
			}
		}
		// The window on top has the focus, taken from the one it covers.
		Activity top = top();
		if (top != focused) {
			// A finished activity that has already been destroyed gets no focus change.
			if (focused != null && !focused.isDestroyed()) focused.getWindow().getDecorView().dispatchWindowFocusChanged(false);
			focused = top;
			if (top != null) top.getWindow().getDecorView().dispatchWindowFocusChanged(true);
		}
		surfaces();
		screen();
	}

	/** Creates the surface of each SurfaceView shown, and destroys it when the view goes. */
	private void surfaces() {
		Set<SurfaceView> shown = new HashSet<>();
		for (ActivityController<? extends Activity> c : stack) find(c.get().getWindow().getDecorView(), SurfaceView.class, shown);
		for (SurfaceView v : shown) {
			// add() is true only the first time, so each view gets created and changed once.
			if (surfaces.add(v)) {
				ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(v).getFakeSurfaceHolder();
				// Iterating over a copy lets a callback add or remove callbacks while it is
				// called.
				for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) {
					cb.surfaceCreated(h);
					cb.surfaceChanged(h, PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
				}
			}
		}
		for (SurfaceView v : new ArrayList<>(surfaces)) {
			if (!shown.contains(v) || !v.isAttachedToWindow()) {
				surfaces.remove(v);
				ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(v).getFakeSurfaceHolder();
				for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceDestroyed(h);
			}
		}
	}

	/**
	 * Depth first, a parent before its children; only attached views match, and out also receives
	 * them when it is not null.
	 */
	public static <T> List<T> find(View v, Class<T> cls, java.util.Collection<? super T> out) {
		List<T> found = new ArrayList<>();
		if (cls.isInstance(v) && v.isAttachedToWindow()) found.add(cls.cast(v));
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) found.addAll(find(g.getChildAt(i), cls, null));
		}
		if (out != null) out.addAll(found);
		return found;
	}

	/** The scene shown on top, or null. */
	public Scena scena() {
		Activity a = top();
		if (a == null) return null;
		List<Scena> s = find(a.getWindow().getDecorView(), Scena.class, null);
		return s.isEmpty() ? null : s.get(0);
	}

	/** Writes a PNG when the activity or the scene on top has changed and its fade is over. */
	private void screen() {
		Activity a = top();
		if (a == null) return;
		Scena s = scena();
		Object now = s != null ? s : a;
		if (now != pending) {
			pending = now;
			pendingSince = System.currentTimeMillis();
		}
		long shown = System.currentTimeMillis() - pendingSince;
		if (now == lastScreen) {
			// While a screen stays, its PNG is redrawn every 2 s, so it shows the latest state.
			if (shown / 2000 > lastRedraw) {
				lastRedraw = shown / 2000;
				write(shots.get(shots.size() - 1));
			}
			return;
		}
		// A new screen waits 1.2 s for its fade before its PNG is written.
		if (shown < 1200) return;
		lastScreen = now;
		lastRedraw = 0;
		// For example, the third screen with a MenuView on top gives "03_MenuView.png".
		String name = String.format("%02d_%s.png", ++shot, now.getClass().getSimpleName());
		write(name);
		shots.add(name);
	}

	public List<String> shots() {
		return shots;
	}

	/** Draws the activities that are seen, the lowest opaque one first, into target/screens/name. */
	public void write(String name) {
		View root = top().getWindow().getDecorView();
		// At least 1 pixel each way, as createBitmap refuses a zero size before layout.
		int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(Color.BLACK);
		// Walks down past translucent activities to the first opaque one, or to the bottom.
		int first = stack.size() - 1;
		while (first > 0 && translucent(stack.get(first).get())) first--;
		for (int i = first; i < stack.size(); i++) drawWindow(stack.get(i).get(), canvas, w, h);
		try (FileOutputStream f = new FileOutputStream(new File(screens, name))) {
			out.compress(Bitmap.CompressFormat.PNG, 100, f);
		} catch (Exception e) {
			e.printStackTrace();
		}
		out.recycle();
	}

	private static void drawWindow(Activity a, Canvas target, int w, int h) {
		View root = a.getWindow().getDecorView();
		// The window's background first, what SurfaceViews show above it, then the views.
		android.graphics.drawable.Drawable bg = root.getBackground();
		if (bg != null) {
			bg.setBounds(0, 0, w, h);
			bg.draw(target);
		}
		for (SurfaceView v : find(root, SurfaceView.class, null)) {
			// Only laid-out Scena views are drawn, by calling their onDraw directly.
			if (!(v instanceof Scena) || v.getWidth() <= 0) continue;
			int[] at = new int[2];
			v.getLocationInWindow(at);
			target.save();
			target.translate(at[0], at[1]);
			target.clipRect(0, 0, v.getWidth(), v.getHeight());
			((Scena) v).onDraw(target);
			target.restore();
		}
		// Taken off for the draw so it does not cover the surfaces drawn above, then put back.
		root.setBackground(null);
		root.draw(target);
		root.setBackground(bg);
	}

	/** A tap as a finger gives it, on the view shown on top at window point (x, y). */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// 60 ms after each event lets the app handle the down before the up arrives.
		run(60);
		touch(MotionEvent.ACTION_UP, x, y);
		run(60);
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		top().getWindow().getDecorView().dispatchTouchEvent(e);
		e.recycle();
	}

	/** Back, as the platform delivers it to the activity on top. */
	public void back() {
		top().onBackPressed();
	}

	/** Ends every activity, as the platform does when the app's process goes, once the fades and
	 * other short animations under way have run out (their threads would outlive the test). */
	public void close() {
		run(1000);
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			try {
				// Finished first, so the activity sees itself as finishing while it is paused,
				// stopped and destroyed.
				if (!c.get().isFinishing()) c.get().finish();
				c.pause().stop().destroy();
			} catch (RuntimeException e) {
				// Printed, so the activities below still get closed.
				e.printStackTrace();
			}
		}
		stack.clear();
		for (SurfaceView v : surfaces) {
			ShadowSurfaceView.FakeSurfaceHolder h = shadowOf(v).getFakeSurfaceHolder();
			for (SurfaceHolder.Callback cb : new ArrayList<>(h.getCallbacks())) cb.surfaceDestroyed(h);
		}
		surfaces.clear();
	}
}
