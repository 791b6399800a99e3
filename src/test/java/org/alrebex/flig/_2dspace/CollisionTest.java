/*
 * Checks how _2DCollision.FindCollision keeps a 20x20 object inside a 200x200 square according to
 * the collision type of the edge it crosses. It also checks that _2DGoal fires once until Reset,
 * that _2DStrike pushes a puck off a paddle on contact, and that a labyrinth hero is blocked only
 * by a Wall edge. The bottom and bounds fields are shared between the helpers and the asserts.
 */
package org.alrebex.flig._2dspace;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.scena.ScenaParametr;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollisionTest {
	_2DPoligon box;
	/**
	 * Set by square to the segment addPoint returns for (200,200); the tests expect it to be the
	 * edge that is hit.
	 */
	_2DSegment bottom;
	/**
	 * Collision list handed to FindCollision; the first test shows each call clears what was left
	 * in it.
	 */
	List<_2DBound> bounds = new ArrayList<_2DBound>();

	@Before
	public void setUp() {
		ScenaParametr.init(RuntimeEnvironment.getApplication());
	}

	/** A 200x200 square whose bottom edge has the given type, the others Shift. */
	_2DPoligon square(_2DCollisionType bottomType) {
		_2DPoligon p = new _2DPoligon();
		p.addPoint(new _2DPoint(0, 0), _2DCollisionType.Shift);
		p.addPoint(new _2DPoint(200, 0), _2DCollisionType.Shift);
		bottom = p.addPoint(new _2DPoint(200, 200), bottomType);
		p.addPoint(new _2DPoint(0, 200), _2DCollisionType.Shift);
		return p;
	}

	_2DObjectGraphic ball(float x, float y, float vx, float vy) {
		_2DObjectGraphic o = new _2DObjectGraphic(null, new _2DPoint(x, y), 20, 20, 1);
		o.setPerspective(false);
		o.setVelocity(vx, vy);
		return o;
	}

	@Test
	public void reflectBouncesAndKeepsTheObjectInsideByItsRadius() {
		// The ball starts at y 190 and is moved to 205, past the bottom at 200. It ends at 190,
		// half its size of 20 inside, with Y velocity 50 turned to -50 and X velocity 30 kept.
		_2DObjectGraphic o = ball(100, 190, 30, 50);
		_2DPoint old = o.Pos;
		// A null left over from earlier must be gone, leaving only the one bound found.
		bounds.add(null); // stale entries are cleared
		assertTrue(_2DCollision.FindCollision(o, square(_2DCollisionType.Reflect), new _2DPoint(100, 205), bounds));
		assertEquals(1, bounds.size());
		assertSame(bottom, bounds.get(0).Segment);
		assertEquals(190f, o.Pos.Y, 1e-3f);
		assertNotSame("a new position replaces the old point", old, o.Pos);
		assertEquals(30f, o.getVelocity().X, 1e-3f);
		assertEquals(-50f, o.getVelocity().Y, 1e-3f);
	}

	@Test
	public void reflectXPerspectiveNegatesOnlyXAndShiftKeepsTheVelocity() {
		_2DPoligon p = new _2DPoligon();
		p.addPoint(new _2DPoint(0, 0), _2DCollisionType.Shift);
		// As the asserts on X show, this type holds on the right side at x 200, the edge from this
		// point to (200,200).
		p.addPoint(new _2DPoint(200, 0), _2DCollisionType.ReflectXPerspective);
		p.addPoint(new _2DPoint(200, 200), _2DCollisionType.Shift);
		p.addPoint(new _2DPoint(0, 200), _2DCollisionType.Shift);
		_2DObjectGraphic o = ball(195, 100, 40, 10);
		// The ball at x 195 is pulled back to 190, and only its X velocity flips, 40 to -40, while
		// Y stays at 10.
		_2DCollision.FindCollision(o, p, o.Pos, bounds);
		assertEquals(190f, o.Pos.X, 1e-3f);
		assertEquals(-40f, o.getVelocity().X, 1e-3f);
		assertEquals(10f, o.getVelocity().Y, 1e-3f);

		o = ball(100, 195, 0, 50);
		_2DPoint pos = o.Pos;
		// The same point is passed as current and new position, so it is corrected in place (195
		// to 190) and a Shift edge leaves the velocity at 50.
		_2DCollision.FindCollision(o, square(_2DCollisionType.Shift), o.Pos, bounds);
		assertSame("posNew == Pos is corrected in place", pos, o.Pos);
		assertEquals(190f, o.Pos.Y, 1e-3f);
		assertEquals(50f, o.getVelocity().Y, 0f);
	}

	@Test
	public void goalFiresOnceUntilResetAndIsNoBound() {
		final List<_2DSegment> goals = new ArrayList<_2DSegment>();
		_2DGoal.setListenerGoal(new _2DGoal.ListenerGoal() {
			@Override
			public void onGoal(_2DSegment Goal) {
				goals.add(Goal);
			}
		});
		// Reset first, so a goal from an earlier run cannot block this one.
		_2DGoal.Reset();
		_2DPoligon p = square(_2DCollisionType.Goal);
		_2DObjectGraphic o = ball(100, 195, 0, 50);
		assertFalse(_2DCollision.FindCollision(o, p, o.Pos, bounds));
		assertTrue(bounds.isEmpty());
		// Two calls across the goal edge still add only one goal, and a third call after Reset
		// adds the second.
		_2DCollision.FindCollision(o, p, o.Pos, bounds);
		assertEquals(1, goals.size());
		assertSame(bottom, goals.get(0));
		_2DGoal.Reset();
		_2DCollision.FindCollision(o, p, o.Pos, bounds);
		assertEquals(2, goals.size());
		// The listener is static, so it is cleared to keep other tests from adding to this list.
		_2DGoal.setListenerGoal(null);
	}

	@Test
	public void strikeOnContactPushesThePuckOutAndSendsItAway() {
		_2DObjectGraphic paddle = ball(100, 100, 0, -100);
		_2DObjectGraphic puck = ball(100, 85, 0, 0);
		// 15 apart with size 20 is contact: the puck goes to y 80, 20 above the paddle, and moves
		// upward. At 50 apart there is no contact.
		assertTrue(_2DStrike.Comput(paddle, puck, 2, 1));
		assertEquals(80f, puck.Pos.Y, 1e-3f);
		assertTrue(puck.getVelocity().Y < 0);
		assertFalse(_2DStrike.Comput(paddle, ball(100, 50, 0, 0), 2, 1));
	}

	@Test
	public void onlyAWallCellBlocksTheLabyrinthHero() {
		_2DPoligon open = square(_2DCollisionType.Shift);
		// The ball sits at y 205, just below the square, and moves up at 30. Only the Wall edge
		// stops it, at 210 with Y velocity 0.
		_2DObjectGraphic o = ball(100, 205, 0, -30);
		assertFalse(_2DCollision.FindCollisionLabirinnt(o, open));
		assertTrue(_2DCollision.FindCollisionLabirinnt(o, square(_2DCollisionType.Wall)));
		assertEquals(210f, o.Pos.Y, 1e-3f);
		assertEquals(0f, o.getVelocity().Y, 0f);
	}
}
