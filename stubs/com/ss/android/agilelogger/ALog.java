// Stand-in for the ALog logging SDK under its readable name (not served by any registry): hands lines to android.util.Log; sConfig is the config a_2 was given (ready once given), flushing has nothing to write.
package com.ss.android.agilelogger;

import android.util.Log;

public class ALog {
    public static b_2 sConfig;

    public static boolean isReady() { return sConfig != null; }

    public static void flush() { }

    public static void syncFlush() { }

    public static void logError(String tag, String msg) { Log.e(tag, msg); }

    public static void logException(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    public static void b(String tag, String msg) { Log.d(tag, msg); }

    public static void c(String tag, String msg) { Log.i(tag, msg); }

    public static void d(String tag, String msg) { Log.w(tag, msg); }

    public static void a(String tag, String msg) { Log.v(tag, msg); }

    public static void a(String tag, Throwable t) { Log.w(tag, t); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
}
