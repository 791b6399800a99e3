package org.alrebex.flig._2dspace;

import org.alrebex.flig.scena.ScenaParametr.P;

/**
 * Flies to a fixed target point at the speed of its velocity, curving sideways by a tangential
 * speed that fades as it nears the target; on arrival strikes an object within the zone.
 */
public class _2DMissile extends _2DObjectGraphic {
	public interface OnTargetHitListener {
		void OnTargetHit(_2DMissile Missile);
	}

	public volatile _2DObjectGraphic objStrike = null;
	final _2DPoint Target;
	final float DistanceStart;
	private volatile float VelocityTang = 0;
	private volatile OnTargetHitListener Listener;
	private volatile boolean Hit = false, HitPass = false;

	public _2DMissile(_2DPoint pos, _2DPoint target, float W, float H, float k) {
		super(null, pos, W, H, k);
		Target = target;
		// Zero when launched on the target, which turns the curve off.
		DistanceStart = pos.getDistance(target);
	}
	public void setVelocityTang(float v) {
		VelocityTang = v;
	}
	public void setOnTargetHitListener(OnTargetHitListener l) {
		Listener = l;
	}
	/**
	 * Moves dt seconds toward the target; on arrival strikes target if it lies within zone (base
	 * units, times P.SP) and calls the listener once. A dt of 0 right after the arrival checks
	 * another target without moving.
	 */
	public void onUpdate(float dt, _2DObjectGraphic target, int zone) {
		// After arrival it never moves again. Only a dt of 0 on the very next call, with no strike
		// yet, may take a new target.
		if (Hit) {
			if (dt == 0 && HitPass && objStrike == null && inZone(target, zone))
				objStrike = target;
			// Cleared on every call after the hit, so only that one follow-up call can strike.
			HitPass = false;
			return;
		}
		_2DVector dir = Pos.getVectorBegining(Target);
		float d = dir.thisModul(), speed = getVelocity().thisModul();
		dir.thisNormal();
		// While farther than one step, it moves. Otherwise it snaps to the target.
		if (d > speed * dt) {
			// The sideways speed falls with the remaining distance, e.g. VelocityTang 100 gives 50
			// halfway and 0 at the target.
			float tang = DistanceStart > 0 ? VelocityTang * d / DistanceStart : 0;
			// Forward speed minus the sideways part along the perpendicular (dir.Y, -dir.X).
			_2DVector step = dir.getMultipByScalar(speed).thisDiff(new _2DVector(dir.Y, -dir.X).thisMultipByScalar(tang));
			// The course follows the curved step, so the sprite faces along its path.
			setVelocityCourse(step);
			setPosition(Pos.X + step.X * dt, Pos.Y + step.Y * dt);
			// The velocity is reset to straight at the same speed, so the sideways part never
			// builds up in it.
			getVelocity().set(dir.thisMultipByScalar(speed));
			return;
		}
		// Snaps exactly onto the target instead of overshooting it.
		setPosition(Target.X, Target.Y);
		setVelocity(0, 0);
		Hit = HitPass = true;
		// zone is in base units, e.g. zone 20 with SP 1.5 reaches 30.
		if (inZone(target, zone))
			objStrike = target;
		// Called once, on the update that arrives.
		if (Listener != null)
			Listener.OnTargetHit(this);
	}
	private boolean inZone(_2DObjectGraphic target, int zone) {
		return target != null && target.Pos.getDistance(Target) <= zone * P.SP;
	}
}
