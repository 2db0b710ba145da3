// Stand-in for the ALog logging SDK's readable logger (not served by any registry): hands lines to android.util.Log.
package com.ss.android.agilelogger;

import android.util.Log;

public class AgileLogger {
    public static void log(String tag, String msg) { Log.i(tag, msg); }
    public static void log(String tag, Throwable t) { Log.w(tag, t); }
    public static void log(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void logSuppressed(String tag, Throwable t) { Log.w(tag, t); }
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void error(String tag, Throwable t) { Log.e(tag, "", t); }
    public static void printStackTrace(String tag, Throwable t) { Log.w(tag, t); }
    public static void logInfo(String tag, String msg) { Log.i(tag, msg); }
    public static void logWarning(String tag, String msg) { Log.w(tag, msg); }
    public static void logThrowable(String tag, Throwable t) { Log.w(tag, t); }
}
