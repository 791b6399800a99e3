package org.alrebex.flig.components;

import org.alrebex.flig.GameLevel;
import org.alrebex.flig.GameWorld;

import android.view.MotionEvent;

/** Clicks that the levels and achievements managers hand to their view. */
public interface onManagerTouchListener {
	/**
	 * Each method gets the touch event, where there is one, and the item it concerns.
	 */
	boolean onClick(MotionEvent event, GameWorld World, GameLevel Level);
	boolean onClickVideo(MotionEvent event, String nameVideo);
	boolean onClickBuyFullVersion();
}
