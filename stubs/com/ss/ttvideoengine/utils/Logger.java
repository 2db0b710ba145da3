// Stand-in for the TTVideoEngine logger (not served by any registry): writes to Android's log.
package com.ss.ttvideoengine.utils;

import android.util.Log;

public class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logException(Throwable e) {
        Log.w("TTVideoEngine", e);
    }
}
