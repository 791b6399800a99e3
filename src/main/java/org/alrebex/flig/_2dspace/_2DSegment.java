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
	/** A new point of the segment nearest to p. */
	public _2DPoint getNearest(_2DPoint p) {
		float dx = B.X - A.X, dy = B.Y - A.Y;
		float l = dx * dx + dy * dy;
		// Projection of p as a fraction of A to B; a zero-length edge gives A.
		float t = l == 0 ? 0 : ((p.X - A.X) * dx + (p.Y - A.Y) * dy) / l;
		// Clamped so the point stays between A and B.
		t = Math.max(0, Math.min(1, t));
		return new _2DPoint(A.X + dx * t, A.Y + dy * t);
	}
}
