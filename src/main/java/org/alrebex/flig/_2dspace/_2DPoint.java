/*
 * Mutable point with distance and vector helpers; getSum returns a new point while thisSum moves
 * this one in place and returns it for chaining.
 */
package org.alrebex.flig._2dspace;

/** A point in screen pixels. */
public class _2DPoint {
	public volatile float X, Y;

	public _2DPoint(float x, float y) {
		X = x;
		Y = y;
	}
	public _2DPoint(_2DPoint p) {
		X = p.X;
		Y = p.Y;
	}
	public void set(float x, float y) {
		X = x;
		Y = y;
	}
	public void set(_2DPoint p) {
		X = p.X;
		Y = p.Y;
	}
	public float getDistance(_2DPoint p) {
		float dx = X - p.X, dy = Y - p.Y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
	/** Vector from p to this point. */
	public _2DVector getVectorEnding(_2DPoint p) {
		return new _2DVector(X - p.X, Y - p.Y);
	}
	/** Vector from this point to p. */
	public _2DVector getVectorBegining(_2DPoint p) {
		return new _2DVector(p.X - X, p.Y - Y);
	}
	public _2DPoint getSum(_2DVector v) {
		return new _2DPoint(X + v.X, Y + v.Y);
	}
	/**
	 * Moves this point in place, so every holder of this reference, such as a polygon that shares
	 * it, sees the change.
	 */
	public _2DPoint thisSum(_2DVector v) {
		X += v.X;
		Y += v.Y;
		return this;
	}
	@Override
	public _2DPoint clone() {
		return new _2DPoint(this);
	}
}
