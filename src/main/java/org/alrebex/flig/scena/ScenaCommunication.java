/*
 * Callbacks a scene passes on to each attached object for frames, touches, updates and teardown.
 */
package org.alrebex.flig.scena;

import android.graphics.Canvas;
import android.view.MotionEvent;

public interface ScenaCommunication {
	void onDraw(Canvas canvas);
	boolean onTouchEvent(MotionEvent event);
	void onUpdate(int time);
	void onRecycle(boolean rebild);
}
