// Stand-in for the log proxy of the ALog SDK (not served by any registry): hands debug lines to android.util.Log; no interceptor is kept, so unregistering has nothing to drop.
package com.bytedance.article.common.logging;

import android.util.Log;

import com.bytedance.tlog.logcache.LogInterceptor;

public class LogProxy {
    public static void debug(String tag, String msg) { Log.d(tag, msg); }

    public static void unregisterInterceptor(LogInterceptor interceptor) { }
}
