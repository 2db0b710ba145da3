// Stand-in for the monitor SDK's exception reporter (not served by any registry): hands it to android.util.Log.
package com.bytedance.article.common.a.h;

import android.util.Log;

public class b {
    public static void a(Throwable t, String message) { Log.w("Monitor", message, t); }
}
