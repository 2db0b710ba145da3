// Stand-in for the AppLog SDK's built instance (not served by any registry): a log session runs while an activity of the app is started (the app in the foreground); the session hook the app gave (v) hears its start, the batch packed at its start and at its end, and its end, on the SDK's own thread; nothing is sent.
package com.ss.android.common.applog;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class x implements Application.ActivityLifecycleCallbacks {
    private static final AtomicLong sLastSessionId = new AtomicLong();

    private final ExecutorService mWorker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "AppLog");
        thread.setDaemon(true);
        return thread;
    });

    private int mStarted;
    private long mSessionId;
    private String mSessionToken;

    @Override
    public void onActivityStarted(Activity activity) {
        if (mStarted++ == 0) {
            long id = mSessionId = sLastSessionId.incrementAndGet();
            String token = mSessionToken = UUID.randomUUID().toString();
            tell(hook -> {
                hook.onLogSessionStart(id);
                hook.onLogSessionBatchEvent(id, token, new JSONObject());
            });
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStarted > 0 && --mStarted == 0) {
            long id = mSessionId;
            String token = mSessionToken;
            tell(hook -> {
                hook.onLogSessionBatchEvent(id, token, new JSONObject());
                hook.onLogSessionTerminate(id, token, new JSONObject());
            });
        }
    }

    private interface HookCall {
        void call(AppLog.ILogSessionHook hook);
    }

    private void tell(HookCall call) {
        mWorker.execute(() -> {
            AppLog.ILogSessionHook hook = v.sSessionHook;
            if (hook != null) {
                try {
                    call.call(hook);
                } catch (RuntimeException e) {
                    Log.w("AppLog", "session hook failed", e);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
