package org.alrebex.flig._2dspace;

public class _2DVector {
	public volatile float X, Y;

	public _2DVector(float x, float y) {
		X = x;
		Y = y;
	}
	public void set(float x, float y) {
		X = x;
		Y = y;
	}
	public void set(_2DVector v) {
		X = v.X;
		Y = v.Y;
	}
	public float thisModul() {
		return (float) Math.sqrt(X * X + Y * Y);
	}
	/** Unit length in place; a zero vector stays zero. */
	public _2DVector thisNormal() {
		float m = thisModul();
		if (m > 0)
			set(X / m, Y / m);
		return this;
	}
	/**
	 * Changes and returns this; getMultipByScalar leaves it unchanged.
	 */
	public _2DVector thisMultipByScalar(float k) {
		set(X * k, Y * k);
		return this;
	}
	public _2DVector thisDiff(_2DVector v) {
		set(X - v.X, Y - v.Y);
		return this;
	}
	public _2DVector getNormal() {
		// A new vector; this one is unchanged.
		return new _2DVector(X, Y).thisNormal();
	}
	public _2DVector getMultipByScalar(float k) {
		return new _2DVector(X * k, Y * k);
	}
	public float getMultipScalar(_2DVector v) {
		return X * v.X + Y * v.Y;
	}
	/** Cosine of the angle between the vectors; NaN when one is zero. */
	public float getCosAngle(_2DVector v) {
		return getMultipScalar(v) / (thisModul() * v.thisModul());
	}
	/** The 2-D cross product this x v. */
	public float getMultipScalarPseudo(_2DVector v) {
		// Positive when v is counterclockwise of this in y-up axes, e.g. (1,0) x (0,1) = 1.
		return X * v.Y - Y * v.X;
	}
}
