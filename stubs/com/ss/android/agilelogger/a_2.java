// Stand-in for the ALog logging SDK (not served by any registry): hands lines to android.util.Log; its config is ALog's.
package com.ss.android.agilelogger;

import android.util.Log;

import java.util.Collections;
import java.util.List;

public class a_2 {
    public static void a(String tag, String msg, Throwable t) { Log.w(tag, msg, t); }
    public static void a(String tag, Throwable t) { Log.w(tag, t); }
    public static void b(String tag, String msg) { Log.d(tag, msg); }
    public static void b(String tag, Throwable t) { Log.d(tag, "", t); }
    public static void b(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }
    public static void c(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void a(String name) { }
    public static void a(b_2 config) { ALog.sConfig = config; }
    public static void a(boolean debug) { }
    public static void b() { }
    public static void d() { }
    public static List<String> a(long start, long end) { return Collections.emptyList(); }
}
