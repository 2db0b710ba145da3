// Stand-in for the ALog logging SDK under its readable name (not served by any registry): hands lines to android.util.Log.
package com.ss.android.agilelogger;

import android.util.Log;

public class ALog {
    public static void a(String tag, Throwable t) { Log.e(tag, t.toString(), t); }

    public static void b(String tag, String msg) { Log.d(tag, msg); }

    public static void c(String tag, String msg) { Log.i(tag, msg); }
}
