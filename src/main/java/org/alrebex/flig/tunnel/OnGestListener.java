/*
 * Turns horizontal scroll gestures into lane changes for the hero of a ViewTunnel. The three lane
 * centres lie at half of WT and 90·SP to either side of it. Each call to move first stops and
 * joins any running AnimFling. It then may start a new one that slides the hero's X toward the
 * next lane in the scroll direction. Because of the join, at most one move thread runs at a time.
 */
package org.alrebex.flig.tunnel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import org.alrebex.flig._2dspace._2DObjectGraphic;
import org.alrebex.flig.scena.ScenaParametr;

public class OnGestListener extends GestureDetector.SimpleOnGestureListener {
	float TimeInterval;
	long TimeNew;
	long TimePrev;
	/**
	 * Lanes are computed once from ScenaParametr.P when the listener is created.
	 */
	float trackL = ScenaParametr.P.WT * 0.5f - ScenaParametr.P.SP * 90;
	float trackC = ScenaParametr.P.WT * 0.5f;
	float trackR = ScenaParametr.P.WT * 0.5f + ScenaParametr.P.SP * 90;
	
	AnimFling thMove;
	
	private _2DObjectGraphic hero;
	public OnGestListener(ViewTunnel GV){
		hero = GV.ObjFlig;
		
	}
	
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Android reports distanceX as the old position minus the new one. Negating it makes a
		// rightward drag positive.
		move(-distanceX);
		
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
	
	public void move(float sign){
		if (thMove != null){
			// Stoped blocks until the old thread has left its loop.
			thMove.Stoped();
		}
		if (sign > 0){
			// A hero left of centre goes to trackC, and one between trackC and trackR goes to
			// trackR. At or past trackR no thread starts. A sign of 0 changes nothing.
			if (hero.Pos.X < trackC){
				thMove = new AnimFling(trackC);
			} else if (hero.Pos.X < trackR) {
				thMove = new AnimFling(trackR);
			}
		} else if (sign < 0){
			if (hero.Pos.X > trackC){
				thMove = new AnimFling(trackC);
			} else if (hero.Pos.X > trackL) {
				thMove = new AnimFling(trackL);
			}
		}
	}
	
	class AnimFling extends Thread{
		public float targetPos;
		/**
		 * Set at construction, so the first step covers the time since the thread was created.
		 */
		long timePrev = System.currentTimeMillis();
		long timeNew;
		
		float velocity;
		float timeInterval = 0;
		float distance = 0;
		volatile boolean cont = false;
		
		public AnimFling(float targetPos){
			setName("Move hero");
			this.targetPos = targetPos;
			cont = true;
			// Speed in units per second, because timeInterval is in seconds. With SP = 1, a 25 ms
			// step moves 10 units.
			velocity = 400 * ScenaParametr.P.SP;
			start();
		}
		
		
		@Override
		public void run() {
			super.run();
			fling();
		}
		
		public void Stoped(){
			cont = false;
			try {
				join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		private void fling(){
			float PosX = 0;
			// Each step is clamped to targetPos, so the exact-equality test can end the loop.
			// Clearing cont ends it early.
			while (cont && hero.Pos.X != targetPos) {
				timeNew = System.currentTimeMillis();
				timeInterval = (timeNew - timePrev) / 1000f;
				distance = velocity * timeInterval;
		    	if (hero.Pos.X > targetPos){
		    		if ( (hero.Pos.X - distance) > targetPos){
		    			PosX = hero.Pos.X - distance;
		    		} else {
		    			PosX = targetPos;
		    		}
		    	}
		    	if (hero.Pos.X < targetPos){
		    		if ( (hero.Pos.X + distance) < targetPos){
		    			PosX = hero.Pos.X + distance;
		    		} else {
		    			PosX = targetPos;
		    		}
		    	}
			    // When X differs from the target, one of the two branches above has set PosX.
			    hero.setPosition(PosX, hero.Pos.Y);
			    timePrev = timeNew;
			    
			    try {
					sleep(10);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
