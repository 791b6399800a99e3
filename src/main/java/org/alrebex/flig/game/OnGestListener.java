/*
 * Turns touch gestures into hero actions on the game view. A tap inside the opponent's bounds
 * attacks while the player has arms; otherwise taps and drags give the hero a target placed 40*SP
 * above the finger. Movement runs on AnimFling, a thread started in the constructor that steps the
 * hero toward the target about every 20 ms and sets its velocity and its heading toward the puck.
 * release() stops that thread and waits for it to exit.
 */
package org.alrebex.flig.game;

import static org.alrebex.flig.scena.ScenaParametr.P;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig.GameScore;
import org.alrebex.flig._2dspace._2DBound;
import org.alrebex.flig._2dspace._2DCollision;
import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DVector;

public class OnGestListener extends GestureDetector.SimpleOnGestureListener
{
	GameView gv;
	private _2DObjectGraphic hero;
	AnimFling thMove;	
	/**
	 * Set when the current touch started a move, so later drags keep steering even above the
	 * scroll threshold.
	 */
	private boolean downIsMove = false;
	
	public OnGestListener(GameView gv)
	{
		super();
		this.gv = gv;		
		hero = gv.objHero;
		thMove = new AnimFling(hero.Pos);
	}
	public void release()
	{
		if (thMove != null)
			thMove.stoped();
	}
	@Override
	public boolean onDown(MotionEvent e)
	{
		downIsMove = false;
		List<_2DBound> bounds = new ArrayList<_2DBound>();
		_2DPoint pointDown = new _2DPoint(e.getX(), e.getY());
		// The target point sits 40*SP above the touch point.
		_2DPoint pointTarget = new _2DPoint(e.getX(), e.getY() - 40 * P.SP);
		// getInside returns the same point when it already lies inside the bounds
		_2DPoint p = gv.BoundsFlig.getInside(pointTarget, bounds);
		_2DPoint pointArm = gv.BoundsOpon.getInside(pointDown, bounds);
		// Identity comparison: only a touch already inside the opponent's bounds becomes the
		// attack point, and only with at least one arm.
		if (pointArm == pointDown && GameScore.accountArm > 0)
			// Attack
			gv.HeroAtacka(hero, pointArm);
		else
		// move if flig
		if (p == pointTarget)
		{
			// No move is started while the hero shows the "hero_nacout" sprite.
			if (gv.objHero.getSpriteCurent() != gv.objHero.getSprite("hero_nacout"))
			{
				thMove.setPoint(p);
				downIsMove = true;
			}
		}
		return super.onDown(e);
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		List<_2DBound> bounds = new ArrayList<_2DBound>();
		_2DPoint pointTarget = new _2DPoint(e2.getX(), e2.getY() - 40 * P.SP);
		_2DPoint p = gv.BoundsFlig.getInside(pointTarget, bounds);
		
		// move if flig
		if ((downIsMove || pointTarget.Y > P.FT + 235 * P.SP))
		if (gv.objHero.getSpriteCurent() != gv.objHero.getSprite("hero_nacout"))
		{
			thMove.setPoint(p);
			downIsMove = true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	class AnimFling extends Thread
	{
		/**
		 * Start of the current move; the travelled distance is measured from it to decide when to
		 * stop.
		 */
		volatile _2DPoint oldPos;
		volatile _2DPoint targetPos;
		volatile _2DVector velocity = new _2DVector(0, 0);
		volatile _2DVector vVelo = new _2DVector(0, 0);
		volatile _2DPoint pPrev = new _2DPoint(0, 0);
		volatile _2DPoint pCur = new _2DPoint(0, 0);
		public volatile float distanceTotal = 0;
		public volatile float distanceCur = 0;
		long timeNew;
		long timePrev = System.currentTimeMillis();
		float timeInterval = 0;
		volatile boolean cont = true;
		boolean upd = false;
		public AnimFling(_2DPoint target)
		{
			super();
			setName("Move hero");			
			oldPos = target;
			targetPos = target;
			start();
		}
		public void setPoint(_2DPoint target)
		{	
			oldPos = hero.Pos;
			targetPos = target;
			upd = true;
			// Constant speed of 600*SP per second along the line between oldPos and the target; at
			// dt 0.02 s that is a step of 12*SP.
			velocity = target.getVectorEnding(oldPos).getNormal().getMultipByScalar(P.SP * 600);			
			distanceTotal = target.getDistance(oldPos);			
		}
		@Override
		public void run()
		{
			super.run();
			fling();
		}
		public void stoped()
		{
			// Clearing cont ends the loop after at most one more step, and join waits until the
			// thread has exited.
			cont = false;
			try
			{
				join();
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}			
		}		
		private void fling()
		{
			List<_2DBound> bounds = new ArrayList<_2DBound>();
			while (cont)
			{
				// An exception anywhere in a step is ignored and the loop goes on to the next
				// step.
				try
				{
					timeNew = System.currentTimeMillis();
					// Seconds since the last step; the first interval also covers the time since
					// the thread was constructed.
					timeInterval = (timeNew - timePrev) / 1000.0f;
					if (upd)
					{
						_2DPoint posNew = hero.Pos.getSum(velocity.getMultipByScalar(timeInterval));
						distanceCur = oldPos.getDistance(posNew);
						// Once the step would pass the target, the hero is put exactly on it and
						// updates stop until setPoint is called again.
						if (distanceCur >= distanceTotal)
						{
							posNew = targetPos;
							upd = false;
						}
						_2DCollision.FindCollision(gv.objHero, gv.BoundsFlig, posNew, bounds);
					}				
					pCur.set(hero.Pos);				
					// Divisor that scales displacement into the velocity handed to the hero, built
					// from the hero's size and scale factors.
					float vel = hero.H*hero.SP*P.SD/(100*P.SP);
					vVelo.set((pCur.X-pPrev.X)/vel/timeInterval, (pCur.Y-pPrev.Y)/vel/timeInterval);
					hero.setVelocity(vVelo);
					hero.setVelocityCourse(gv.objPuck.Pos.getVectorEnding(hero.Pos));				
					pPrev.set(pCur);				
					timePrev = timeNew;
					sleep(20);
				}
				catch (Exception e)
				{
				
				}
			}		
		}
	}
}
