// Stand-in for the frameworks task executor (not served by any registry): runs tasks on a background thread pool.
package com.bytedance.frameworks.core.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final TaskExecutor sInstance = new TaskExecutor();
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() { return sInstance; }

    public void execute(BackgroundTask task) { mExecutor.execute(task); }
}
