// Stand-in for the ALog SDK's early-log cache callback (not served by any registry).
package com.ss.android.agilelogger;

import java.util.Queue;

public interface LogCacheCallback {
    Queue<LogItem> getCachedLog();

    void notifyCacheLogConsumed();
}
