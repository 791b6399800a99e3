package org.alrebex.flig.dialog;

import android.app.Activity;

import org.alrebex.flig.scena.ScenaDialog;

/*
 * 
 * эффект-индикатор запуска активити
 * на полный экран закрашивает объект теней
 */
public class ViewEclipse extends ScenaDialog
{
	
	/**
	 * speed controls how fast the fade runs; both alpha arguments are 255, so it starts and stays
	 * fully opaque.
	 */
	public ViewEclipse(Activity activity, int speed)
	{
		super(activity, speed, 255, 255);
	}
}
