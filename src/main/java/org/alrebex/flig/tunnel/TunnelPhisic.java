/*
 * Runs a thread, started by its own constructor, that advances the view's ObjFlig by the real
 * elapsed time and then resolves its collisions against the view's Bounds, every 20 ms or so,
 * until Stoped clears the flag and waits for the loop to finish.
 */
package org.alrebex.flig.tunnel;

import org.alrebex.flig._2dspace._2DCollision;

public class TunnelPhisic  extends Thread
{
	private ViewTunnel TV;
	
	private volatile boolean On = false;
	
	long	TimePrev = System.currentTimeMillis();
	long  	TimeNew;
	float 	TimeInterval = 0;
	
	public TunnelPhisic(ViewTunnel TV)
	{
		this.TV = TV;
		// Set before start() so the loop's first check passes.
		this.On = true;
		
		this.start();
	}
	
	public void run()
	{
		this.Comput();
	}
	
	public void Stoped()
	{
		this.On = false;
		
		try
		{
			this.join();
		} catch (InterruptedException e){}
	}
	
	private void Comput()
	{
		while (On)
	    {
			TimeNew = System.currentTimeMillis();
			
			// Milliseconds to seconds; for example, 40 ms gives 0.04.
			TimeInterval = (TimeNew - TimePrev) / 1000.0f;
			
			TV.ObjFlig.onUpdate(TimeInterval);
			
			_2DCollision.FindCollision(TV.ObjFlig, TV.Bounds);

	        TimePrev = TimeNew;
	        
	        try
	        {
		        sleep(20);
	        } catch (InterruptedException e)
	        {
	            e.printStackTrace();
	        }
	    }
	}
}
