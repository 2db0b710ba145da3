/*
 * Ensures that handleMethodCall runs on the main thread. A call that already arrives there runs at
 * once. Any other call is posted to the application's main Handler and runs later, after this
 * method has returned. Subclasses reply through the Result they are given.
 */
package com.gallarix.feed.plugin;

import android.os.Looper;

import com.gallarix.feed.MainApplication;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public abstract class BaseMethodCallHandler implements MethodChannel.MethodCallHandler {

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        if (isOnMainThread()) {
            handleMethodCall(call, result);
        } else {
            MainApplication.INSTANCE.getMainHandler().post(() -> dispatchOnMainThread(call, result));
        }
    }

    abstract void handleMethodCall(MethodCall call, MethodChannel.Result result);

    private void dispatchOnMainThread(MethodCall call, MethodChannel.Result result) {
        handleMethodCall(call, result);
    }

    /**
     * True if either the current looper or the current thread is the main one.
     */
    public boolean isOnMainThread() {
        return Looper.getMainLooper() == Looper.myLooper()
                || Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
