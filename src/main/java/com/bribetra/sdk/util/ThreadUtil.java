/*
 * Moves work onto the main looper through one shared Handler. runOnUiThread and runOnMainThread
 * post and return at once, so posted tasks run later and in order. callOnUiThread blocks the
 * caller until the result is ready.
 */
package com.bribetra.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public final class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ThreadUtil() {
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable task) {
        MAIN.post(task);
    }

    /**
     * Same as runOnUiThread: it always posts, even when already on the main thread.
     */
    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /**
     * Runs the task on the UI thread and waits for its result; any failure gives the fallback.
     */
    public static <T> T callOnUiThread(Callable<T> task, T fallback) {
        try {
            // Runs inline on the UI thread, because posting and then waiting there would block the
            // very thread that has to run the task.
            if (isUiThread()) {
                return task.call();
            }
            FutureTask<T> future = new FutureTask<>(task);
            MAIN.post(future);
            // Blocks until the main thread runs the task; an exception thrown by the task comes
            // back wrapped and ends in the fallback.
            return future.get();
        } catch (Exception e) {
            Logger.error("ThreadUtil.callOnUiThread", e);
            return fallback;
        }
    }
}
