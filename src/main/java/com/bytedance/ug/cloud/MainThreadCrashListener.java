/*
 * For every action result, whatever its code, posts a task that throws a RuntimeException on the
 * main thread.
 */
package com.bytedance.ug.cloud;

import android.os.Handler;
import android.os.Looper;

public class MainThreadCrashListener implements ActionListener {

    private final Handler mainHandler ;


    MainThreadCrashListener(){
        mainHandler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onResult(ActionRecord record) {

        // The exception is created on the calling thread, so its stack trace shows the dispatch
        // site rather than the main loop.
        final RuntimeException exception = new RuntimeException();

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                throw exception;
            }
        });
    }
}
