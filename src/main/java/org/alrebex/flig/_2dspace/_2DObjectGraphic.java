package org.alrebex.flig._2dspace;

import java.util.HashMap;
import java.util.Map;

import org.alrebex.flig.scena.ScenaCommunication;
import org.alrebex.flig.scena.ScenaParametr.P;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A round object of the scene (radius W/2 times SP) with named sprites, a velocity in px/s and a
 * facing course; drawn centred at Pos and scaled by SD*SP.
 */
public class _2DObjectGraphic implements ScenaCommunication {
	/**
	 * FindCollision may replace this point, so do not cache the reference across updates.
	 */
	public volatile _2DPoint Pos;
	public float W, H;
	/** scale factor: K, times the perspective shrink toward the top of the field when perspective is on */
	public volatile float SP;
	final float K;
	final Bitmap Shadow;
	float Weight = 1;
	/**
	 * Guarded by its own lock, since sprites may be added while another thread recycles them.
	 */
	private final Map<String, _2DSprite> Sprites = new HashMap<String, _2DSprite>();
	private volatile _2DSprite Curent;
	private final _2DVector Velocity = new _2DVector(0, 0);
	private final _2DVector Course = new _2DVector(0, 0);
	private volatile float VelocityLimit = 0;
	private volatile boolean Perspective = true;
	private GestureDetector Gesture;

	public _2DObjectGraphic(Bitmap shadow, _2DPoint pos, float W, float H, float k) {
		Shadow = shadow;
		Pos = pos;
		this.W = W;
		this.H = H;
		K = k;
		// Pos must be set first, because the scale reads Pos.Y.
		updatePerspective();
	}
	float getRadius() {
		// E.g. W 40 and SP 0.8 give a radius of 16.
		return W * 0.5f * SP;
	}
	/**
	 * Linear shrink with Y, from 1 at the near edge of the stadium (FB-35SP, width WW-50SP) to
	 * (WW-130SP)/(WW-50SP) at its far edge (FT+90SP).
	 */
	void updatePerspective() {
		// With perspective off, or before P.WW is set, the scale is just K.
		if (!Perspective || P.WW == 0) {
			SP = K;
			return;
		}
		float yNear = P.FB - 35 * P.SP, yFar = P.FT + 90 * P.SP;
		// Far width over near width, e.g. WW 1000 with P.SP 1 gives 870/950 ≈ 0.916.
		float far = (P.WW - 130 * P.SP) / (P.WW - 50 * P.SP);
		// Y equal to yNear gives K, and yFar gives K·far. Beyond the band the line is
		// extrapolated.
		SP = K * (far + (1 - far) * (Pos.Y - yFar) / (yNear - yFar));
	}
	public void setPerspective(boolean on) {
		Perspective = on;
		updatePerspective();
	}
	public void addSprite(String name, _2DSprite s) {
		synchronized (Sprites) {
			Sprites.put(name, s);
		}
	}
	/** Makes the named sprite current and returns it; an unknown name keeps the current one and gives null. */
	public _2DSprite setSprite(String name) {
		_2DSprite s = getSprite(name);
		if (s != null)
			Curent = s;
		return s;
	}
	public _2DSprite getSprite(String name) {
		synchronized (Sprites) {
			return Sprites.get(name);
		}
	}
	public _2DSprite getSpriteCurent() {
		return Curent;
	}
	public void setVelocity(float x, float y) {
		Velocity.set(x, y);
	}
	public void setVelocity(_2DVector v) {
		Velocity.set(v);
	}
	/** The live velocity: changes made through it move the object. */
	public _2DVector getVelocity() {
		return Velocity;
	}
	public void setVelocityLimit(float limit) {
		VelocityLimit = limit;
	}
	public void setVelocityCourse(_2DVector c) {
		// Only rotates the drawing. It does not move the object.
		Course.set(c);
	}
	public void setWieght(float w) {
		Weight = w;
	}
	public void setPosition(float x, float y) {
		Pos.set(x, y);
		updatePerspective();
	}
	public void setOnGestureListener(GestureDetector.OnGestureListener l) {
		Gesture = new GestureDetector(l);
	}
	/** Moves by the velocity over dt seconds, the speed capped by the limit if one is set. */
	public void onUpdate(float dt) {
		float m = Velocity.thisModul();
		// Scales the stored velocity itself, so it stays capped. E.g. (300, 400) with limit 250
		// becomes (150, 200). A limit of 0 means no cap.
		if (VelocityLimit > 0 && m > VelocityLimit)
			Velocity.thisMultipByScalar(VelocityLimit / m);
		Pos.set(Pos.X + Velocity.X * dt, Pos.Y + Velocity.Y * dt);
		updatePerspective();
	}
	/** A new point on this rim facing the touched bound. */
	public _2DPoint getPointTouch(_2DBound b) {
		return Pos.getSum(Pos.getVectorBegining(b.Point).thisNormal().thisMultipByScalar(getRadius()));
	}
	/** A new point on this rim toward the other object. */
	public _2DPoint getPointTouch(_2DObjectGraphic other) {
		return Pos.getSum(Pos.getVectorBegining(other.Pos).thisNormal().thisMultipByScalar(getRadius()));
	}
	@Override
	public void onDraw(Canvas canvas) {
		// Read once, so a concurrent change cannot mix two sprites or positions in one frame.
		_2DSprite s = Curent;
		_2DPoint p = Pos;
		// Recomputed on each draw so the scale matches the Y being drawn.
		updatePerspective();
		canvas.save();
		canvas.translate(p.X, p.Y);
		canvas.scale(P.SD * SP, P.SD * SP);
		// Drawn before the rotation, so the shadow does not turn with the course.
		if (Shadow != null)
			canvas.drawBitmap(Shadow, -Shadow.getWidth() * 0.5f, -Shadow.getHeight() * 0.5f, null);
		if (Course.X != 0 || Course.Y != 0)
			canvas.rotate((float) Math.toDegrees(Math.atan2(Course.X, -Course.Y)));
		if (s != null)
			s.draw(canvas);
		canvas.restore();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a gesture listener, touches are not consumed.
		return Gesture != null && Gesture.onTouchEvent(event);
	}
	@Override
	public void onUpdate(int time) {
	}
	/** Stops the sprites' workers. */
	@Override
	public void onRecycle(boolean rebild) {
		java.util.List<_2DSprite> l;
		synchronized (Sprites) {
			// Copied under the lock and stopped outside it, so a slow stop does not block
			// addSprite.
			l = new java.util.ArrayList<_2DSprite>(Sprites.values());
		}
		for (_2DSprite s : l)
			s.stop();
	}
}
