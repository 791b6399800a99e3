package org.alrebex.flig.labirint;

import static org.alrebex.flig.menu.Play.field;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.alrebex.flig.AppTest;
import org.alrebex.flig.GameWorld;
import org.alrebex.flig.GameLevel;
import org.alrebex.flig.Host;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig.dialog.ActivityDialogFailure;
import org.alrebex.flig.dialog.ActivityDialogPause;
import org.alrebex.flig.dialog.ActivityDialogSuccess;
import org.alrebex.flig.dialog.ViewDialogFailure;
import org.alrebex.flig.dialog.ViewDialogPause;
import org.alrebex.flig.dialog.ViewDialogSuccess;
import org.alrebex.flig.menu.Play;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;


/**
 * The bonus level of world 3 on the content stand-in's map (10x15 cells; start (0,2), button (4,4),
 * hole (2,3) to (9,4), live barriers (7,5) and row 12, finish (14,4)), rolled by tilting the device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LabirintTest extends AppTest {

	/**
	 * A tilt of half standard gravity on one axis.
	 */
	static final float G = SensorManager.STANDARD_GRAVITY * 0.5f;

	ShadowSensorManager sensors;
	Sensor acc;
	LabirintView view;

	@Before
	public void setUp() throws Exception {
		SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
		sensors = shadowOf(sm);
		acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// A default accelerometer is added if the shadow manager has none, so the maze has a
		// sensor to listen to.
		if (acc == null) sensors.addSensor(acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	@Test
	public void rolledIntoDeathThenThroughButtonHoleAndBarrierToTheFinish() throws Exception {
		Play.start(host, false);
		GameLevel level = GameWorld.Worlds.get(2).Levels.get(5);
		Play.labyrinth(host, 2, 5);
		open();
		assertEquals(2, cell());

		// a tap opens pause; Close goes back to the maze
		host.tap(view.getWidth() / 2f, view.getHeight() / 2f);
		assertTrue(until(5000, () -> host.top() instanceof ActivityDialogPause));
		// A fixed 1.2 s wait so the dialog is shown before its button is tapped.
		until(1200, () -> false);
		Play.tap(host, dialog(ViewDialogPause.class).ButtClose);
		assertTrue(until(5000, () -> host.top() instanceof LabirintActivity));

		// the wall below the start stops it; rolled right, then down and round into the live barrier
		roll(0, G, 800);
		assertEquals(2, cell());
		// A negative x reading rolls right: from cell 2 along row 0 to cell 9.
		assertTrue(roll(-G, 0, () -> cell() == 9));
		assertTrue(roll(0, G, () -> cell() == 49));
		assertTrue(left(46));
		assertTrue(roll(0, G, () -> cell() == 66));
		assertTrue(left(65));
		java.util.Set<Integer> visited = new java.util.HashSet<Integer>();
		assertTrue(roll(0, G, () -> {
			visited.add(cell());
			return host.top() instanceof ActivityDialogFailure;
		}));
		// Cell 75, row 7 column 5, is the live barrier at (7,5).
		assertTrue(visited.toString(), visited.contains(75));
		assertFalse(level.passed);

		// Restart from the failure dialog reaches the labyrinth, which starts anew
		until(1200, () -> false);
		Play.tap(host, dialog(ViewDialogFailure.class).ButtRestart);
		assertTrue(until(20000, () -> host.scena() instanceof LabirintView && host.scena() != view));
		open();
		assertEquals(2, cell());

		// left, down and right over the button, which turns the barriers off
		assertEquals(0x20, view.labirint.getFlag(centre(75)));
		assertTrue(roll(G, 0, () -> cell() == 1));
		assertTrue(roll(0, G, () -> cell() / 10 == 4));
		assertTrue(roll(-G, 0, () -> cell() >= 45));
		assertEquals(0, view.labirint.getFlag(centre(75)));
		assertEquals(0, view.labirint.getFlag(centre(125)));
		// round by the right and along the top to the hole, which moves it to (9,4)
		assertTrue(right(48));
		assertTrue(roll(0, -G, () -> cell() == 28));
		assertTrue(roll(-G, 0, () -> cell() == 29));
		assertTrue(roll(0, -G, () -> cell() == 9));
		assertTrue(left(6));
		assertTrue(roll(0, G, () -> cell() == 26));
		assertTrue(roll(G, 0, () -> cell() / 10 >= 8));
		assertTrue(cell() / 10 >= 8 && cell() / 10 <= 10 && cell() % 10 >= 2);
		// out through the dead barrier to the finish
		assertTrue(roll(0, G, () -> cell() / 10 == 10));
		// Rolls toward column 5 of row 10 from whichever side the spider came out.
		assertTrue(cell() % 10 <= 5 ? right(105) : left(105));
		assertTrue(roll(0, G, () -> cell() / 10 == 14));
		assertTrue(roll(G, 0, () -> host.top() instanceof ActivityDialogSuccess));
		assertTrue(level.passed);

		// Exit from the success dialog leaves the labyrinth
		until(1200, () -> false);
		Play.tap(host, dialog(ViewDialogSuccess.class).ButtExit);
		assertTrue(until(10000, () -> view.getActivityCreate().isFinishing()));
	}

	boolean until(long ms, java.util.function.BooleanSupplier done) {
		return host.runUntil(ms, done);
	}

	void open() throws Exception {
		// Waits until the view's PH is set before rolling.
		assertTrue(until(20000, () -> host.scena() instanceof LabirintView && field0(host.scena(), "PH") != null));
		view = (LabirintView) host.scena();
		until(500, () -> false);
	}

	<T> T dialog(Class<T> c) {
		return Host.find(host.top().getWindow().getDecorView(), c, null).get(0);
	}

	/** The cell under the spider, row * 10 + column. */
	int cell() {
		try {
			float left = (Float) field(view.labirint, "left"), top = (Float) field(view.labirint, "top");
			float cw = (Float) field(view.labirint, "cw"), ch = (Float) field(view.labirint, "ch");
			_2DPoint p = view.objSpidy.Pos;
			// Row from Y, column from X; e.g. row 7, column 5 gives 75.
			return (int) Math.floor((p.Y - top) / ch) * 10 + (int) Math.floor((p.X - left) / cw);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	_2DPoint centre(int cell) throws Exception {
		return view.labirint.getCenterForPoligon(view.labirint.getPoligon(cell));
	}

	/** The device tilted (x, y as the accelerometer reads them) while the app runs, until done. */
	boolean roll(float x, float y, java.util.function.BooleanSupplier done) {
		// The tilt is sent again each tick, as each sensor event is a single reading.
		boolean r = until(8000, () -> {
			tilt(x, y);
			return done.getAsBoolean();
		});
		// After the wait, 25 level readings and 200 ms, so the tilt does not carry into the next
		// step.
		for (int k = 0; k < 25; k++) tilt(0, 0);
		until(200, () -> false);
		return r;
	}

	boolean right(int cell) throws Exception {
		float x = centre(cell).X;
		// Done once the spider's X reaches the cell's centre.
		return roll(-G, 0, () -> view.objSpidy.Pos.X >= x);
	}

	boolean left(int cell) throws Exception {
		float x = centre(cell).X;
		return roll(G, 0, () -> view.objSpidy.Pos.X <= x);
	}

	void roll(float x, float y, long ms) {
		roll(x, y, () -> false);
	}

	void tilt(float x, float y) {
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
				.setValues(new float[] {x, y, SensorManager.STANDARD_GRAVITY}).setTimestamp(System.nanoTime()).build());
	}

	/**
	 * Unchecked form of field, for use inside lambdas.
	 */
	static Object field0(Object o, String n) {
		try {
			return field(o, n);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
