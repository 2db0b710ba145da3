// Stand-in for the common utility Logger (not served by any registry): hands lines to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class f {
    public static void b(String tag, String msg) { Log.d(tag, msg); }

    public static void c(String tag, String msg) { Log.d(tag, msg); }

    public static void c(String tag, String msg, Throwable t) { Log.d(tag, msg, t); }

    public static void a(Throwable t) { Log.w("Logger", t); }

    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
}
