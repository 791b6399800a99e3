/*
 * Mutable 3-D vector whose thisSum and thisMultipByScalar change it in place through set and
 * return it for chaining.
 */
package org.alrebex.flig._3dspace;

public class _3DVector {
	public volatile float X, Y, Z;

	public _3DVector(float x, float y, float z) {
		set(x, y, z);
	}
	public void set(float x, float y, float z) {
		X = x;
		Y = y;
		Z = z;
	}
	public float thisModul() {
		return (float) Math.sqrt(X * X + Y * Y + Z * Z);
	}
	public _3DVector thisSum(_3DVector v) {
		set(X + v.X, Y + v.Y, Z + v.Z);
		return this;
	}
	public _3DVector thisMultipByScalar(float k) {
		set(X * k, Y * k, Z * k);
		return this;
	}
}
