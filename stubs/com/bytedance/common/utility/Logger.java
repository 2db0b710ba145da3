// Stand-in for the common utility Logger under its readable name (not served by any registry): hands lines to android.util.Log.
package com.bytedance.common.utility;

import android.util.Log;

public class Logger {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
}
