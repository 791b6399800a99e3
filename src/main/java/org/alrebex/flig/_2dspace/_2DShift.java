package org.alrebex.flig._2dspace;

/** Pushes b out of a along their centre line; a stays put. */
public class _2DShift {
	public static void Comput(_2DObjectGraphic a, _2DObjectGraphic b) {
		_2DVector n = a.Pos.getVectorBegining(b.Pos);
		float d = n.thisModul(), r = a.getRadius() + b.getRadius();
		if (d >= r || d == 0)
			return;
		// n times r/d has length r, so b ends just touching a; d == 0 has no direction and is
		// skipped.
		b.Pos.set(a.Pos.getSum(n.thisMultipByScalar(r / d)));
	}
}
