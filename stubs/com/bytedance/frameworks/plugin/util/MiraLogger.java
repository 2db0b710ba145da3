// Stand-in for the Mira plug-in framework's logger (not served by any registry): hands lines to android.util.Log.
package com.bytedance.frameworks.plugin.util;

import android.util.Log;

public class MiraLogger {
    public static void e(String msg, Throwable t) { Log.e("Mira", msg, t); }
}
