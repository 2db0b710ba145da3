// Stand-in for the APM SDK's log (private SDK, not served by any registry): goes to the Android log.
package com.bytedance.apm.util;

import android.util.Log;

public class k {

    public static void a(String tag, String message) {
        Log.e(tag, message);
    }

    public static void b(String tag, String message) {
        Log.d(tag, message);
    }
}
