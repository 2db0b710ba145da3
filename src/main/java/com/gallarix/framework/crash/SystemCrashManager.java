package com.gallarix.framework.crash;

import java.lang.reflect.Field;

public class SystemCrashManager {
    /**
     * Original finalize timeout captured by start(). It stays 0 until then, so stop() before
     * start() changes nothing. A second start() keeps the value captured earlier, so stop()
     * still restores the original timeout.
     */
    private static long MAX_FINALIZE_NANOS;

    // region singleton
    private static SystemCrashManager sInstance;

    public static synchronized SystemCrashManager getInstance() {
        if (sInstance == null) {
            sInstance = new SystemCrashManager();
        }
        return sInstance;
    }
    // endregion

    public void start() {
        updateDaemonsTime();
    }

    public void stop() {
        revertDaemonsTime();
    }

    private void updateDaemonsTime() {
        try {
            Class daemons = Class.forName("java.lang.Daemons");
            Field field = daemons.getDeclaredField("MAX_FINALIZE_NANOS");
            field.setAccessible(true);
            //保留系统原有时间值
            long current = (Long) field.get(null);
            if (current != Long.MAX_VALUE) {
                MAX_FINALIZE_NANOS = current;
            }
            // Long.MAX_VALUE puts the finalizer watchdog timeout out of reach while started.
            field.set(null, Long.MAX_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void revertDaemonsTime() {
        if (MAX_FINALIZE_NANOS > 0) {
            try {
                Class daemons = Class.forName("java.lang.Daemons");
                Field field = daemons.getDeclaredField("MAX_FINALIZE_NANOS");
                field.setAccessible(true);
                field.set(null, MAX_FINALIZE_NANOS);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
