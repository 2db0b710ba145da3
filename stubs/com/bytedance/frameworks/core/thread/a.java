// Stand-in for the frameworks thread pool (not served by any registry): runs tasks on a background thread pool.
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a {
    private static final a sInstance = new a();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static a a() { return sInstance; }

    public void b(c task) { mExecutor.execute(task); }
}
