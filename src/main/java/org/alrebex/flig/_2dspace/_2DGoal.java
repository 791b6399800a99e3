/*
 * Latches the first goal: the touched segment goes to the listener once, and later goals are
 * ignored until Reset clears the flag.
 */
package org.alrebex.flig._2dspace;

/** Reports a goal once, until Reset(). */
public class _2DGoal {
	public interface ListenerGoal {
		void onGoal(_2DSegment Goal);
	}

	private static volatile ListenerGoal Listener;
	private static boolean Fired = false;

	public static void setListenerGoal(ListenerGoal l) {
		Listener = l;
	}
	public static synchronized void Reset() {
		Fired = false;
	}
	static void Goal(_2DSegment s) {
		ListenerGoal l = Listener;
		synchronized (_2DGoal.class) {
			// The flag is tested and set under the class lock, but the listener runs outside it.
			// With no listener set, the goal is dropped and the flag stays clear.
			if (Fired || l == null)
				return;
			Fired = true;
		}
		l.onGoal(s);
	}
}
