package com.gallarix.feed.push;

import android.content.Intent;
import android.content.IntentFilter;

import com.gallarix.feed.push.window.ScreenReceiver;
import com.gallarix.framework.app.AppContextDelegate;

/**
 * Sets up the push components once per process: the unlock receiver (USER_PRESENT reaches only
 * receivers registered at run time).
 */
public class PushInitializer {
    private static final PushInitializer sInstance = new PushInitializer();
    private boolean initialized;

    public static PushInitializer getInstance() {
        return sInstance;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void initialize() {
        AppContextDelegate.getInstance().registerReceiver(new ScreenReceiver(), new IntentFilter(Intent.ACTION_USER_PRESENT));
        initialized = true;
    }
}
