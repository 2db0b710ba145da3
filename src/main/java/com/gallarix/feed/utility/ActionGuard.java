package com.gallarix.feed.utility;

import android.os.SystemClock;

/** Lets one tap through per 500 ms, so a double tap opens a page once. */
public class ActionGuard {
    private static final long INTERVAL = 500;
    private static long lastAction = -INTERVAL;

    public static synchronized boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastAction < INTERVAL) {
            return false;
        }
        lastAction = now;
        return true;
    }

    public static boolean isAllowed() {
        return canClick();
    }
}
