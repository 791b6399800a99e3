package org.alrebex.flig.media;

import android.content.Context;
import android.os.PowerManager;

/**
 * Only one wake lock is held in WL at a time. Each lock or unlock call replaces it without
 * releasing the previous one.
 */
public class Power {

    private static PowerManager PM;
    private static PowerManager.WakeLock WL;

    public static void init(Context Cont) {
        PM = (PowerManager) Cont.getSystemService(Context.POWER_SERVICE);
    }

    public static void lock() {
        WL = PM.newWakeLock(PowerManager.FULL_WAKE_LOCK, "");
        WL.acquire();
    }

    public static void unlock() {
        // ACQUIRE_CAUSES_WAKEUP is passed without a level flag, so this acquires a lock rather
        // than releasing one.
        WL = PM.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP, "");
        WL.acquire();
    }
    
    public static void release() {
        WL.release();
    }

}
