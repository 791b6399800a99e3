package org.alrebex.flig._2dspace;

/** How an edge of a _2DPoligon acts on an object that meets it. */
public enum _2DCollisionType {
	/** keeps the object inside by moving it; velocity unchanged */
	Shift,
	/** bounces the velocity about the edge */
	Reflect,
	/** bounces as if the edge were vertical (perspective side walls) */
	ReflectXPerspective,
	/** a goal mouth: notifies _2DGoal */
	Goal,
	/** an edge of a blocking labyrinth cell */
	Wall
}
