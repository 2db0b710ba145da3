// Stand-in for the common utility task executor (not served by any registry): runs tasks on a background thread pool.
package com.bytedance.common.utility.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void submitRunnable(Runnable task) { sExecutor.execute(task); }
}
