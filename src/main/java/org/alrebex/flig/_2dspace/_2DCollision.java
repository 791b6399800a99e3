package org.alrebex.flig._2dspace;

import java.util.ArrayList;
import java.util.List;

/** Collisions of a round object (radius W/2 times SP) with the edges of a polygon. */
public class _2DCollision {
	/**
	 * Moves o to posNew, corrected by the edges it touches: it is kept inside the polygon at its
	 * radius from each edge; Reflect and ReflectXPerspective edges also bounce its velocity; a Goal
	 * edge is reported to _2DGoal after the move. bounds is cleared, then receives the touched
	 * edges other than goals. When posNew is not o.Pos, o.Pos is replaced by a new point.
	 */
	public static boolean FindCollision(_2DObjectGraphic o, _2DPoligon pol, _2DPoint posNew, List<_2DBound> bounds) {
		// Cleared first, so a reused list keeps nothing from an earlier call.
		bounds.clear();
		// Works on a copy, so posNew itself is unchanged until the move is applied.
		_2DPoint p = new _2DPoint(posNew);
		float r = o.getRadius();
		_2DSegment goal = null, pushed = null;
		// Outside the polygon, the object is first pulled back from the nearest edge, unless that
		// edge is a goal.
		if (!pol.isInside(p)) {
			_2DBound b = pol.getNearest(p);
			if (b != null) {
				if (b.Segment.Type == _2DCollisionType.Goal)
					goal = b.Segment;
				else {
					// p is outside here, so the vector from p to the contact point points inward.
					push(o, pol, b.Segment, b.Point, p.getVectorBegining(b.Point), r, p);
					bounds.add(b);
					// Remembered so the loop below does not push against the same edge a second
					// time.
					pushed = b.Segment;
				}
			}
		}
		// Once a goal is met, no edge is handled, so the object passes into the mouth unhindered.
		if (goal == null)
			for (_2DSegment s : pol.getSegments()) {
				if (s == pushed)
					continue;
				_2DPoint n = s.getNearest(p);
				_2DVector in = n.getVectorBegining(p);
				// Only edges closer than the radius act on the object.
				if (in.thisModul() >= r)
					continue;
				// A goal within reach only gets recorded. Later edges in the loop still push.
				if (s.Type == _2DCollisionType.Goal) {
					goal = s;
					continue;
				}
				push(o, pol, s, n, in, r, p);
				bounds.add(new _2DBound(s, n));
			}
		// When posNew is o.Pos, the point is updated in place so holders of it see the move.
		// Otherwise o.Pos becomes the new point.
		if (posNew == o.Pos)
			o.Pos.set(p);
		else
			o.Pos = p;
		// The scale depends on Y, so it is recomputed after the move.
		o.updatePerspective();
		// Reported only after the position is final. _2DGoal fires once until Reset.
		if (goal != null)
			_2DGoal.Goal(goal);
		return !bounds.isEmpty();
	}
	public static boolean FindCollision(_2DObjectGraphic o, _2DPoligon pol) {
		return FindCollision(o, pol, o.Pos, new ArrayList<_2DBound>());
	}
	/** Puts p at distance r from n along in (into the polygon) and bounces the velocity per the edge type. */
	private static void push(_2DObjectGraphic o, _2DPoligon pol, _2DSegment s, _2DPoint n, _2DVector in, float r, _2DPoint p) {
		// The vector is zero when p lies on the edge, so the edge's inward normal gives the
		// direction.
		if (in.thisModul() == 0)
			in = pol.getNormalIn(s);
		in.thisNormal();
		// E.g. n (10, 0), in (0, 1) and r 5 put p at (10, 5).
		p.set(n.X + in.X * r, n.Y + in.Y * r);
		_2DVector v = o.getVelocity();
		if (s.Type == _2DCollisionType.Reflect) {
			// vn < 0 means motion into the edge. v - 2·vn·in mirrors it, e.g. v (3, -4) with in
			// (0, 1) becomes (3, 4).
			float vn = v.getMultipScalar(in);
			if (vn < 0)
				v.thisDiff(in.getMultipByScalar(2 * vn));
		} else if (s.Type == _2DCollisionType.ReflectXPerspective && v.X * in.X < 0)
			v.set(-v.X, v.Y);
	}
	/**
	 * A cell with a Wall edge is solid: if o's circle overlaps it, o is pushed out along the
	 * shortest way and loses the velocity part pointing into the cell.
	 */
	public static boolean FindCollisionLabirinnt(_2DObjectGraphic o, _2DPoligon cell) {
		boolean wall = false;
		// One Wall edge makes the whole cell solid. Other cells never collide.
		for (_2DSegment s : cell.getSegments())
			wall |= s.Type == _2DCollisionType.Wall;
		_2DBound b = wall ? cell.getNearest(o.Pos) : null;
		if (b == null)
			return false;
		boolean in = cell.isInside(o.Pos);
		// Both branches point outward: from the centre to the edge when inside, from the edge to
		// the centre when outside.
		_2DVector out = in ? o.Pos.getVectorBegining(b.Point) : b.Point.getVectorBegining(o.Pos);
		float r = o.getRadius();
		// Outside the cell and at least a radius away means no contact.
		if (!in && out.thisModul() >= r)
			return false;
		// On the edge exactly, the reversed inward normal points out.
		if (out.thisModul() == 0)
			out = cell.getNormalIn(b.Segment).thisMultipByScalar(-1);
		out.thisNormal();
		// Puts the centre one radius beyond the nearest edge point, just clear of the cell.
		o.Pos.set(b.Point.X + out.X * r, b.Point.Y + out.Y * r);
		_2DVector v = o.getVelocity();
		float vn = v.getMultipScalar(out);
		// Removes only the part moving into the cell, with no bounce. E.g. v (0, -5) with out (0,
		// 1) becomes (0, 0).
		if (vn < 0)
			v.thisDiff(out.getMultipByScalar(vn));
		return true;
	}
}
