// Stand-in for the APM SDK's log helper (not served by any registry): hands lines to android.util.Log.
package com.bytedance.apm.util;

import android.util.Log;

public class k {
    public static void a(String tag, String msg) { Log.e(tag, msg); }

    public static void b(String tag, String msg) { Log.d(tag, msg); }
}
