package org.alrebex.flig._2dspace;

import java.util.ArrayList;
import java.util.List;

/** A closed polygon whose edges each carry a _2DCollisionType. */
public class _2DPoligon {
	final List<_2DSegment> Segments = new ArrayList<_2DSegment>();

	public _2DPoligon() {
	}
	/** Adds p (kept by reference); the returned edge runs from p to the next point added, the last one to the first. */
	public synchronized _2DSegment addPoint(_2DPoint p, _2DCollisionType t) {
		// With a single point the edge runs from p to p.
		_2DSegment s = new _2DSegment(p, t);
		int n = Segments.size();
		if (n > 0) {
			// The old last edge now ends at p, and the new edge closes back to the first vertex,
			// so the ring stays closed.
			Segments.get(n - 1).B = p;
			s.B = Segments.get(0).A;
		}
		Segments.add(s);
		return s;
	}
	public synchronized List<_2DSegment> getSegments() {
		return new ArrayList<_2DSegment>(Segments);
	}
	/** Ray casting. */
	public synchronized boolean isInside(_2DPoint p) {
		boolean in = false;
		for (_2DSegment s : Segments) {
			_2DPoint a = s.A, b = s.B;
			// Counts only edges that straddle the horizontal line through p; such edges are never
			// horizontal, so b.Y - a.Y is never zero.
			if ((a.Y > p.Y) != (b.Y > p.Y)
					&& p.X < a.X + (p.Y - a.Y) * (b.X - a.X) / (b.Y - a.Y))
				in = !in;
		}
		return in;
	}
	/** A new point, the mean of the vertices. */
	public synchronized _2DPoint getCenter() {
		float x = 0, y = 0;
		for (_2DSegment s : Segments) {
			x += s.A.X;
			y += s.A.Y;
		}
		// An empty polygon would otherwise divide by zero; it gives (0, 0).
		int n = Math.max(1, Segments.size());
		return new _2DPoint(x / n, y / n);
	}
	/** Unit normal of s pointing into the polygon. */
	synchronized _2DVector getNormalIn(_2DSegment s) {
		// Twice the signed area. Its sign gives the winding, which decides which side of s is
		// inside.
		float a = 0;
		for (_2DSegment e : Segments)
			a += e.A.X * e.B.Y - e.B.X * e.A.Y;
		// (-dy, dx) of the edge A to B, the inward side when the area is positive.
		_2DVector n = new _2DVector(s.A.Y - s.B.Y, s.B.X - s.A.X);
		if (a < 0)
			n.thisMultipByScalar(-1);
		return n.thisNormal();
	}
	/** The nearest edge to p and the nearest point on it. */
	synchronized _2DBound getNearest(_2DPoint p) {
		_2DBound best = null;
		float d = Float.MAX_VALUE;
		for (_2DSegment s : Segments) {
			_2DPoint n = s.getNearest(p);
			float dn = n.getDistance(p);
			if (dn < d) {
				d = dn;
				best = new _2DBound(s, n);
			}
		}
		return best;
	}
	/** p itself when inside; otherwise a new point, the nearest on the boundary, and its edge goes into bounds. */
	public _2DPoint getInside(_2DPoint p, List<_2DBound> bounds) {
		if (isInside(p))
			return p;
		_2DBound b = getNearest(p);
		// Null only when the polygon has no edges.
		if (b == null)
			return p;
		bounds.add(b);
		return new _2DPoint(b.Point);
	}
}
