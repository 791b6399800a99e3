/*
 * Background thread, started on construction, that leaves particle trails behind the puck, the
 * hero and the opponents. About every 20 ms it compares each object with the position where it
 * last emitted particles. Once an object has moved far enough, particles are added at a copy of
 * its current position. Stoped() ends the loop and waits for the thread.
 */
package org.alrebex.flig.game;

import static org.alrebex.flig.scena.ScenaParametr.P;

import org.alrebex.flig._2dspace._2DPoint;

public class ParticlesAdd extends Thread
{
	GameView gv;
	long TimeNew;
	private volatile boolean cont = true;
	long TimePrev = System.currentTimeMillis();
	float TimeInterval = 0;
	
	public ParticlesAdd(GameView GV)
	{
		super();
		gv = GV;
		setName("ParticlesAdd");
		start();
	}
	@Override
	public void run()
	{
		Comput();
	}
	public void Stoped()
	{
		cont = false;
		try
		{
			join();
		}
		catch (InterruptedException e)
		{
		}
	}		
	private void Comput()
	{
		_2DPoint pPuck = new _2DPoint(gv.objPuck.Pos);
		_2DPoint pHero = new _2DPoint(gv.objHero.Pos);
		_2DPoint pOppon = new _2DPoint(gv.objOppon.Pos);
		_2DPoint pOpponS = null;
		if (gv.objOpponS != null)
			pOpponS = new _2DPoint(gv.objOpponS.Pos);
		while (cont)
		{
			// The threshold is half the object's height times a scale: the puck uses its own SP,
			// the others P.SD; for example, H 40 with P.SD 1.5 gives 30.
			if (gv.objPuck.Pos.getDistance(pPuck) >= gv.objPuck.H*0.5f*gv.objPuck.SP)
			{
				gv.addParticles(gv.objPuck.Pos.clone());
				pPuck.set(gv.objPuck.Pos);
			}
			if (gv.objHero.Pos.getDistance(pHero) >= gv.objHero.H*0.5f*P.SD)
			{
				gv.addParticles(gv.objHero.Pos.clone());
				pHero.set(gv.objHero.Pos);
			}
			if (gv.objOppon.Pos.getDistance(pOppon) >= gv.objOppon.H*0.5f*P.SD)
			{
				gv.addParticles(gv.objOppon.Pos.clone());
				pOppon.set(gv.objOppon.Pos);
			}
			// The second opponent is optional; pOpponS is set only when that opponent existed when
			// the loop began.
			if (gv.objOpponS != null)
				if (gv.objOpponS.Pos.getDistance(pOpponS) >= gv.objOpponS.H*0.5f*P.SD)
				{
					gv.addParticles(gv.objOpponS.Pos.clone());
					pOpponS.set(gv.objOpponS.Pos);
				}
			
			try
			{
				sleep(20);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
}
