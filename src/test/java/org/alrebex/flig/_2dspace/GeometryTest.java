/*
 * Checks _2DVector and _2DPoligon geometry with plain JUnit: a zero vector normalises to zero,
 * vectors built from two points run from the first to the second, and getInside keeps a point that
 * is inside and moves one outside to the nearest boundary point.
 */
package org.alrebex.flig._2dspace;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class GeometryTest {
	@Test
	public void zeroVectorNormalisesToZeroAndDirectionsFollowTheNames() {
		_2DVector z = new _2DVector(0, 0);
		// An exact 0 on both axes also rules out NaN from dividing by a zero length.
		z.thisNormal();
		assertEquals(0f, z.X, 0f);
		assertEquals(0f, z.Y, 0f);
		assertEquals(0f, new _2DVector(0, 0).getNormal().thisModul(), 0f);

		_2DPoint a = new _2DPoint(1, 2), b = new _2DPoint(4, 6);
		_2DVector end = b.getVectorEnding(a), begin = a.getVectorBegining(b);
		// both run from a to b
		assertEquals(3f, end.X, 0f);
		// (4-1, 6-2) = (3, 4), whose length is 5, so its normal has length 1.
		assertEquals(4f, end.Y, 0f);
		assertEquals(3f, begin.X, 0f);
		assertEquals(4f, begin.Y, 0f);
		assertEquals(1f, begin.getNormal().thisModul(), 1e-6f);
	}

	@Test
	public void getInsideGivesTheSamePointInsideAndTheNearestBoundaryPointOutside() {
		_2DPoligon pol = new _2DPoligon();
		_2DPoint corner = new _2DPoint(100, 0);
		pol.addPoint(new _2DPoint(0, 0), _2DCollisionType.Shift);
		pol.addPoint(corner, _2DCollisionType.Shift);
		pol.addPoint(new _2DPoint(100, 100), _2DCollisionType.Shift);
		pol.addPoint(new _2DPoint(0, 100), _2DCollisionType.Shift);
		List<_2DBound> bounds = new ArrayList<_2DBound>();

		_2DPoint in = new _2DPoint(50, 50);
		// An inside point comes back as the same object, not a copy.
		assertSame(in, pol.getInside(in, bounds));

		// 30 below the bottom edge at y 100, so the nearest boundary point is (50, 100).
		_2DPoint near = pol.getInside(new _2DPoint(50, 130), bounds);
		assertEquals(50f, near.X, 1e-4f);
		assertEquals(100f, near.Y, 1e-4f);
		// a corner answer is a copy, never the polygon's own vertex
		_2DPoint c = pol.getInside(new _2DPoint(120, -20), bounds);
		assertNotSame(corner, c);
		// (120, -20) lies beyond the corner on both axes, so the answer is the corner (100, 0).
		assertEquals(100f, c.X, 1e-4f);
		assertEquals(0f, c.Y, 1e-4f);
	}
}
