package org.alrebex.flig._2dspace;

/** A touched edge and the point of contact on it. */
public class _2DBound {
	/**
	 * Point is the contact point on Segment.
	 */
	public final _2DSegment Segment;
	public final _2DPoint Point;

	public _2DBound(_2DSegment s, _2DPoint p) {
		Segment = s;
		Point = p;
	}
}
