package org.alrebex.flig.media;

import android.content.Context;
import android.os.PowerManager;

/**
 * Only one wake lock is held in WL at a time: lock releases the previous one before it takes a
 * new one, and unlock or release lets it go.
 */
public class Power {

    private static PowerManager PM;
    private static PowerManager.WakeLock WL;

    public static void init(Context Cont) {
        PM = (PowerManager) Cont.getSystemService(Context.POWER_SERVICE);
    }

    public static void lock() {
        unlock();
        WL = PM.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");
        WL.acquire();
    }

    public static void unlock() {
        if (WL != null && WL.isHeld())
            WL.release();
    }
    
    public static void release() {
        unlock();
    }

}
