package com.gallarix.framework.mira;

import android.os.Build;

import java.lang.reflect.Field;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Before the main thread stops an activity or service or goes to sleep, it waits for every pending
 * SharedPreferences apply() (QueuedWork). Clearing that wait list keeps the main thread from
 * blocking; the writes themselves still finish on their own thread.
 */
public class SpBlockHelper {
    public static void beforeSPBlock(String label) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android 8 QueuedWork runs the pending work itself and has no finisher queue.
            return;
        }
        try {
            Class<?> queuedWork = Class.forName("android.app.QueuedWork");
            Field finishers = queuedWork.getDeclaredField("sPendingWorkFinishers");
            finishers.setAccessible(true);
            Object queue = finishers.get(null);
            if (queue instanceof ConcurrentLinkedQueue) {
                ((ConcurrentLinkedQueue<?>) queue).clear();
            }
        } catch (Throwable ignored) {
        }
    }
}
