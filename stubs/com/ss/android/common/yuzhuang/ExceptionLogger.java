// Stand-in for the common preinstall exception logger (not served by any registry): hands lines to android.util.Log.
package com.ss.android.common.yuzhuang;

import android.util.Log;

public class ExceptionLogger {
    public static void log(String msg, Throwable t) { Log.w("ExceptionLogger", msg, t); }
}
