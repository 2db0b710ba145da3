package com.gallarix.framework.crash;

import java.lang.reflect.Field;

public class SystemCrashManager {
    /**
     * Original finalize timeout captured by start(). It stays 0 until then, so stop() before
     * start() changes nothing. A second start() stores Long.MAX_VALUE here, and stop() then
     * restores that value.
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
            MAX_FINALIZE_NANOS = (Long) field.get(null);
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
