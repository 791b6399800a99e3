/*
 * Encrypts a small TMX map with the device key, saves it as downloaded data, loads it through
 * tmxMap and checks the grid that tmxMap builds. Once setParam places the field on screen, points
 * map to cells. The test then checks cell flags, neighbours, a hole's link and a switch toggle,
 * each traced from the tile numbers in MAP.
 */
package org.alrebex.flig.tmx;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.alrebex.flig.Serializ;
import org.alrebex.flig._2dspace._2DCollisionType;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DPoligon;
import org.alrebex.flig.account.DeviceData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class tmxMapTest {

	/**
	 * A 4x3 grid, where cell = row*4 + column. Tile numbers resolve by tileset: 1-3 are the first
	 * set (flags 1, 8, 4); 5 and 6 are the second (flag 0x20 with switch 1, then switch 0); 7 is
	 * the third (flag 16); 0 is empty. With 10-pixel tiles, the hole at (5,15) lies in column 0,
	 * row 1, which is cell 4.
	 */
	static final String MAP = "<?xml version=\"1.0\"?>\n"
			+ "<map width=\"4\" height=\"3\" tilewidth=\"10\" tileheight=\"10\">\n"
			+ " <tileset firstgid=\"1\" columns=\"3\">\n"
			+ "  <tile id=\"0\"><properties><property name=\"flag\" value=\"1\"/></properties></tile>\n"
			+ "  <tile id=\"1\"><properties><property name=\"flag\" value=\"8\"/></properties></tile>\n"
			+ "  <tile id=\"2\"><properties><property name=\"flag\" value=\"4\"/></properties></tile>\n"
			+ " </tileset>\n"
			+ " <tileset firstgid=\"5\" columns=\"2\">\n"
			+ "  <tile id=\"0\"><properties><property name=\"flag\" value=\"0x20\"/><property name=\"switch\" value=\"1\"/></properties></tile>\n"
			+ "  <tile id=\"1\"><properties><property name=\"switch\" value=\"0\"/></properties></tile>\n"
			+ " </tileset>\n"
			+ " <tileset firstgid=\"7\"><tile id=\"0\"><properties><property name=\"flag\" value=\"16\"/></properties></tile></tileset>\n"
			+ " <layer width=\"4\" height=\"3\"><data encoding=\"csv\">\n1,0,0,7,\n2,5,0,1,\n0,0,0,3\n</data></layer>\n"
			+ " <objectgroup><object type=\"hole\" x=\"5\" y=\"15\"><properties><property name=\"link\" value=\"10\"/></properties></object></objectgroup>\n"
			+ "</map>\n";

	@Test
	public void downloadedMapGivesFlagsNeighboursHolesAndSwitches() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		Serializ.init(ctx, "flig");
		Cipher c = Cipher.getInstance("DESede/OFB64/NoPadding");
		c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(DeviceData.getKey(ctx), "DESede"), new IvParameterSpec(new byte[8]));
		Serializ.saveData(c.doFinal(MAP.getBytes("utf-8")), "tmx_01_06");

		final List<Float> progress = new ArrayList<Float>();
		tmxMap map = new tmxMap(ctx, "tmx_01_06", new tmxMap.TmxMapLoadListener() {
			@Override public void onChangeProgress(float p) { progress.add(p); }
		});
		// Loading runs inside the constructor, and its last progress report is 100.
		assertEquals(100f, progress.get(progress.size() - 1), 0);

		// field centred at (100,100), 80x60: cells of 20x20 from (60,70)
		map.setParam(100, 100, 80, 60);
		_2DPoint hole = new _2DPoint(70, 100);
		// For (70,100): column (70-60)/20 = 0 and row (100-70)/20 = 1, so cell 4, tile 2, flag 8.
		assertEquals(0x08, map.getFlag(hole));
		// (135,75) falls in cell 3, tile 7; (135,115) falls in cell 11, tile 3.
		assertEquals(0x10, map.getFlag(new _2DPoint(135, 75)));
		assertEquals(0x04, map.getFlag(new _2DPoint(135, 115)));
		assertEquals(0, map.getFlag(new _2DPoint(59, 75)));
		// x = 141 is past the field's right edge at 140.
		assertNull(map.getPoligon(new _2DPoint(141, 75)));

		// Cell 2 spans x 100-120 and y 70-90, so its centre is (110,80).
		_2DPoligon start = map.getPoligon(2);
		assertSame(start, map.getPoligon(new _2DPoint(101, 71)));
		_2DPoint center = map.getCenterForPoligon(start);
		assertEquals(110, center.X, 0.01);
		assertEquals(80, center.Y, 0.01);

		// hole at cell 4 leads to cell 10
		_2DPoligon to = map.getNewLocation(map.getPoligon(hole));
		assertSame(map.getPoligon(10), to);
		// A cell with no hole leads to itself.
		assertSame(map.getPoligon(2), map.getNewLocation(start));

		// a wall cell blocks, an open one does not
		assertEquals(_2DCollisionType.Wall, map.getPoligon(0).getSegments().get(0).Type);
		assertNotEquals(_2DCollisionType.Wall, start.getSegments().get(0).Type);

		List<_2DPoligon> near = new ArrayList<_2DPoligon>();
		for (_2DPoligon p : map.getPoligonsNear(map.getPoligon(0))) near.add(p);
		assertEquals(8, near.size()); // corner cell: five of them beyond the edge
		near.removeIf(p -> p == null);
		assertEquals(3, near.size());
		assertTrue(near.contains(map.getPoligon(1)) && near.contains(map.getPoligon(4)) && near.contains(map.getPoligon(5)));

		_2DPoint barrier = new _2DPoint(90, 100);
		// (90,100) falls in cell 5, tile 5, which has flag 0x20 and a switch; toggling through
		// cell 3 clears the flag, and a second toggle restores it.
		assertEquals(0x20, map.getFlag(barrier));
		map.switchObject(map.getPoligon(3));
		assertEquals(0, map.getFlag(barrier));
		map.switchObject(map.getPoligon(3));
		assertEquals(0x20, map.getFlag(barrier));
	}
}
