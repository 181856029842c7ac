/*
 * Holds one lazily made Handler bound to the main Looper, so code on any thread can queue
 * Runnables onto the main thread, delayed or not, and withdraw them.
 */
package com.quavidex.csound.functionmain.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs code on the main thread, now or after a delay.
 */
public class MainThreadHandler {
    private static MainThreadHandler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * synchronized, so two threads asking at the same first moment cannot make two instances.
     */
    public static synchronized MainThreadHandler getInstance() {
        if (instance == null) {
            instance = new MainThreadHandler();
        }
        return instance;
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public void post(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /**
     * Removes only pending posts of this same Runnable object; a run already in progress is not
     * stopped.
     */
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
