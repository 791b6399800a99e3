/*
 * Holds a screen element's position, its size and its half-size offsets.
 */
package org.alrebex.flig.scena;

import org.alrebex.flig.scena.ScenaParametr.P;

public abstract class ScenaComponent {
	public float x, y, width, height, offsetV, offsetH;
	/**
	 * Read from P.SD when the component is created; later changes to P.SD do not reach it.
	 */
	public float scale = P.SD;
	
	public void setPosition(float x, float y)
	{
		this.x=x;
		this.y=y;
	}
	
	public void setSize(float w, float h)
	{
		width=w;
		height=h;
		// For example, setSize(100, 40) gives offsetH 50 and offsetV 20; setSize is the only place
		// these offsets are updated.
		offsetH=w*0.5f;
		offsetV=h*0.5f;
	}

	public void setParam(float x, float y, float w, float h)
	{
		setPosition(x, y);
		setSize(w, h);
	}
	
	public boolean visible=false;
	public boolean enable=true;

	public ScenaComponent()
	{

	}
}
