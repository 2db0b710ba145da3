// Stand-in for the common utility Logger (not served by any registry): keeps the level and hands lines to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class g {
    private static int sLevel = 4;

    public static void a(int level) { sLevel = level; }

    public static boolean b() { return sLevel <= 3; }

    public static void b(String tag, String msg) { Log.d(tag, msg); }

    public static void c(String tag, String msg) { Log.i(tag, msg); }

    public static void d(String tag, String msg) { Log.w(tag, msg); }

    public static void e(String tag, String msg) { Log.e(tag, msg); }

    public static void a(String tag, String msg) { Log.v(tag, msg); }

    public static void a(Throwable t) { Log.w("Logger", t); }
}
