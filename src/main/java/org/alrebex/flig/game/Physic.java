/*
 * Runs the game's physics on its own thread, one step about every 20 ms, reading and changing the
 * puck, hero, opponents and missiles held by the GameView. Each step resolves puck hits on the
 * stadium bounds, keeps opponents inside their bounds, applies each mover's strike on the puck,
 * advances the puck, tunes its spin animation and speed, then updates both sides' missiles. The
 * constructor starts the thread at once; Stoped ends the loop and waits for it.
 */
package org.alrebex.flig.game;

import java.util.ArrayList;
import java.util.List;

import org.alrebex.flig._2dspace._2DBound;
import org.alrebex.flig._2dspace._2DCollision;
import org.alrebex.flig._2dspace._2DMissile;
import org.alrebex.flig._2dspace._2DPoint;
import org.alrebex.flig._2dspace._2DShift;
import org.alrebex.flig._2dspace._2DStrike;
import org.alrebex.flig.scena.ScenaParametr;

public class Physic extends Thread {

	/**
	 * Volatile so the loop sees the false written by Stoped from the calling thread.
	 */
	private volatile boolean cont = true;
	
	long timeNew;
	long timePrev = System.currentTimeMillis();
	float timeInterval = 0;
	
	private float kTrenie = 0.3f;		// коэфициент торможения шайбы
	
	float timeIntervalRotate;

	private GameView gv;
	
	public Physic(GameView GV) {
		gv = GV;
		setName("Call physics collision");
		start();
	}

	@Override
	public void run() {
		comput();
	}

	public void Stoped() {
		cont = false;
		try {
			join();
		} catch (InterruptedException e) {
		}
	}

	private void comput() {

		List<_2DBound> bounds = new ArrayList<_2DBound>();
		
		// Remember that a strike was already reported, so each contact adds one puck action; a
		// flag resets once its mover turns away.
		boolean strikeHero = false;
		boolean strikeOppon = false;
		boolean strikeOpponS = false;
		
		while (cont) {
			timeNew = System.currentTimeMillis();
			// Real seconds since the last step, e.g. 20 ms gives 0.02; the first step counts from
			// construction.
			timeInterval = (timeNew - timePrev) / 1000f;

			// Puck and boundaries
			if ( _2DCollision.FindCollision(gv.objPuck, gv.BoundsStadion, gv.objPuck.Pos, bounds)) {
				
				_2DShift.Comput(gv.objPuck, gv.objHero);			// accounting effect of collisions on the normal force of the objects
				_2DShift.Comput(gv.objPuck, gv.objOppon);			// accounting effect of collisions on the normal force of the objects
				
				// objOpponS is optional, so every use is guarded by a null check.
				if(gv.objOpponS!=null)_2DShift.Comput(gv.objPuck, gv.objOpponS);
				
				for (_2DBound b : bounds) {
					// Spin is the pseudo-scalar (cross) product of the velocity and the
					// centre-to-touch vector, both divided by SP; a head-on hit, where they are
					// parallel, gives zero.
					_2DPoint pTouch = gv.objPuck.getPointTouch(b);
					gv.addPuckAction(pTouch);
					
					// calculate rotate					
					gv.setRotate( gv.objPuck.getVelocity().getMultipByScalar(1f / ScenaParametr.P.SP).
							getMultipScalarPseudo(gv.objPuck.Pos.getVectorBegining(pTouch).getMultipByScalar(1f / ScenaParametr.P.SP)) );
				}
			}

			// Oppon and boundaries
			_2DCollision.FindCollision(gv.objOppon, gv.BoundsOpon);
			
			if(gv.objOpponS!=null){
				_2DCollision.FindCollision(gv.objOpponS, gv.BoundsOpon);
				
				_2DShift.Comput(gv.objOppon, gv.objOpponS);
			}			

			// Hero and Puck
			if ( (gv.objHero.Pos.getVectorBegining(gv.objPuck.Pos).getCosAngle(gv.objHero.getVelocity()) > 0.1f) ||
					(gv.objHero.getVelocity().thisModul()== 0) ) {
				
				// A strike counts when the mover heads toward the puck (cosine above 0.1, within
				// about 84 degrees) or stands still; opponents use 3.0 here instead of 2.0.
				if (_2DStrike.Comput(gv.objHero, gv.objPuck, 2.0f, 1.0f) && ! strikeHero) {
					gv.addPuckAction(gv.objHero.getPointTouch(gv.objPuck));
					strikeHero = true;
				}
			} else {
				// Moving away: the two-argument form is used and the contact flag cleared.
				_2DStrike.Comput(gv.objHero, gv.objPuck);
				strikeHero = false;
			}
			
			// Oppon and Puck
			if ( (gv.objOppon.Pos.getVectorBegining(gv.objPuck.Pos).getCosAngle(gv.objOppon.getVelocity()) > 0.1f) ||
					(gv.objOppon.getVelocity().thisModul()== 0) ) {
				
				if (_2DStrike.Comput(gv.objOppon, gv.objPuck, 3.0f, 1.0f) && ! strikeOppon) {
					gv.addPuckAction(gv.objOppon.getPointTouch(gv.objPuck));
					strikeOppon = true;
				}
			} else {
				_2DStrike.Comput(gv.objOppon, gv.objPuck);
				strikeOppon = false;
			}
			
			// OpponS and Puck
			if ( (gv.objOpponS!=null)&&((gv.objOpponS.Pos.getVectorBegining(gv.objPuck.Pos).getCosAngle(gv.objOpponS.getVelocity()) > 0.1f) ||
					(gv.objOpponS.getVelocity().thisModul()== 0)) ) {
				
				if (_2DStrike.Comput(gv.objOpponS, gv.objPuck, 3.0f, 1.0f) && ! strikeOpponS) {
					gv.addPuckAction(gv.objOpponS.getPointTouch(gv.objPuck));
					strikeOpponS = true;
				}
			} else {
				// Also reached when objOpponS is null, hence the repeated check.
				if(gv.objOpponS!=null)_2DStrike.Comput(gv.objOpponS, gv.objPuck);
				strikeOpponS = false;
			}

			// calculate vector next puck's position
			gv.objPuck.onUpdate(timeInterval);
			
			// calculate speed rotate
			if( gv.objPuck.getSpriteCurent().getTimeout() < 2000f ){
				// Below 2000, time accumulates and a candidate timeout grows 20% per accumulated
				// second; it is applied only when it exceeds the current one by more than 5, e.g.
				// 100 after 0.26 s gives 105.2.
				timeIntervalRotate += timeInterval;				
				
				float timeout = gv.objPuck.getSpriteCurent().getTimeout() + gv.objPuck.getSpriteCurent().getTimeout()*0.2f*timeIntervalRotate;
				if(timeout - gv.objPuck.getSpriteCurent().getTimeout() > 5f) {
					gv.objPuck.getSpriteCurent().play( timeout);
					timeIntervalRotate = 0f;
				}				
			}else{
				gv.objPuck.getSpriteCurent().play( 0);
			}			
			
			// hack update puck trajectory near goal less or bigger then corner bends
			if(gv.objPuck.Pos.Y > ScenaParametr.P.FT + 80f*ScenaParametr.P.SP &&
					gv.objPuck.Pos.Y < ScenaParametr.P.FB - 25f*ScenaParametr.P.SP ){

				// hack velocity 
				if(gv.objPuck.getVelocity().thisModul() > 0.4) {
					// Inside the band speed loses kTrenie*dt of itself each step (0.3*0.02 = 0.6%)
					// and is zeroed at 0.4 or below.
					gv.objPuck.getVelocity().thisDiff( gv.objPuck.getVelocity().getMultipByScalar(kTrenie*timeInterval) );
				}
				else gv.objPuck.setVelocity(0, 0);
			} else {

				// hack velocity near goals area
				gv.objPuck.getVelocity().thisNormal();
				// Near either end the direction is kept but speed is forced to 100*SP.
				gv.objPuck.getVelocity().thisMultipByScalar( 100f * ScenaParametr.P.SP);
			}

			// Iterates a copy so changes to the list during the loop don't invalidate the
			// iterator.
			List<_2DMissile> missle = new ArrayList<_2DMissile>(gv.armsHero);
			for(_2DMissile m: missle) {
				m.onUpdate(timeInterval, gv.objOppon, gv.levelCurent.HeroZonaArm);
				
				// Passes 0 seconds so this second check adds no elapsed time.
				if(gv.objOpponS!=null)m.onUpdate(0, gv.objOpponS, gv.levelCurent.HeroZonaArm);
			}

			List<_2DMissile> missle1 = new ArrayList<_2DMissile>(gv.armsOppon);
			for(_2DMissile m: missle1) {
				m.onUpdate(timeInterval, gv.objHero, gv.levelCurent.OpponZonaArm);
			}
			
			// The measured interval, not the 20 ms sleep, drives motion, so slow steps still move
			// objects by real time.
			timePrev = timeNew;
			try {
				sleep(20);
			} catch (InterruptedException e) {
			}
		}
	}
}
