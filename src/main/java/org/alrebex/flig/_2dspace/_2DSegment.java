package org.alrebex.flig._2dspace;

/** An edge of a _2DPoligon, from A to B; B is the next point added (or the first). */
public class _2DSegment {
	public final _2DPoint A;
	_2DPoint B;
	public final _2DCollisionType Type;

	_2DSegment(_2DPoint a, _2DCollisionType t) {
		A = a;
		B = a;
		Type = t;
	}
	public _2DPoint getB() {
		return B;
	}
	/** A new point of the segment nearest to p. */
	public _2DPoint getNearest(_2DPoint p) {
		float dx = B.X - A.X, dy = B.Y - A.Y;
		float l = dx * dx + dy * dy;
		float t = l == 0 ? 0 : ((p.X - A.X) * dx + (p.Y - A.Y) * dy) / l;
		t = Math.max(0, Math.min(1, t));
		return new _2DPoint(A.X + dx * t, A.Y + dy * t);
	}
	/** True if segment pq crosses this segment. */
	boolean isCross(_2DPoint p, _2DPoint q) {
		float d1 = side(A, B, p), d2 = side(A, B, q), d3 = side(p, q, A), d4 = side(p, q, B);
		return (d1 > 0) != (d2 > 0) && (d3 > 0) != (d4 > 0) && d1 != d2;
	}
	private static float side(_2DPoint a, _2DPoint b, _2DPoint c) {
		return (b.X - a.X) * (c.Y - a.Y) - (b.Y - a.Y) * (c.X - a.X);
	}
}
