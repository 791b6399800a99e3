package org.alrebex.flig._2dspace;

/** A paddle striking the puck. */
public class _2DStrike {
	/**
	 * On contact pushes the puck out of the striker, reflects its velocity (normal part times
	 * kPuck) and adds the striker's normal speed times kStriker, weighted by the masses.
	 */
	public static boolean Comput(_2DObjectGraphic striker, _2DObjectGraphic puck, float kStriker, float kPuck) {
		_2DVector n = striker.Pos.getVectorBegining(puck.Pos);
		float d = n.thisModul(), r = striker.getRadius() + puck.getRadius();
		if (d >= r || d == 0)
			return false;
		// n becomes the unit normal from the striker to the puck.
		n.thisMultipByScalar(1 / d);
		puck.Pos.set(striker.Pos.getSum(n.getMultipByScalar(r)));
		_2DVector v = puck.getVelocity();
		float vn = v.getMultipScalar(n);
		// Only a puck moving towards the striker is reflected.
		if (vn < 0)
			v.thisDiff(n.getMultipByScalar((1 + kPuck) * vn));
		float sn = striker.getVelocity().getMultipScalar(n);
		// Only a striker moving into the puck adds speed; equal weights give a factor of 1.
		if (sn > 0)
			v.thisDiff(n.getMultipByScalar(-sn * kStriker * 2 * striker.Weight / (striker.Weight + puck.Weight)));
		return true;
	}
	/** Overlap and a passive bounce, without the striker's push. */
	public static boolean Comput(_2DObjectGraphic a, _2DObjectGraphic b) {
		return Comput(a, b, 0, 1);
	}
}
