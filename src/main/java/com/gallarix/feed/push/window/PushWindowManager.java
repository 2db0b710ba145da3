package com.gallarix.feed.push.window;

import android.content.Context;

import com.gallarix.feed.push.PushNotifier;

/**
 * The push pop-up window over other apps. No window is shown in this build, so there is never a
 * current message nor a pending window.
 */
public class PushWindowManager {
    private static PushWindowManager sInstance;

    public static synchronized PushWindowManager get(Context context) {
        if (sInstance == null) {
            sInstance = new PushWindowManager();
        }
        return sInstance;
    }

    public boolean isShowing() {
        return false;
    }

    public PushNotifier.NotifyMessage getCurrentMessage() {
        return null;
    }

    public void checkPendingWindow() {
    }
}
