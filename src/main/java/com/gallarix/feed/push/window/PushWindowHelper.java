package com.gallarix.feed.push.window;

import android.content.Context;

import com.gallarix.feed.push.PushNotifier;

/**
 * Whether a message is the one in the push window.
 */
public class PushWindowHelper {
    private final Context context;

    private PushWindowHelper(Context context) {
        this.context = context;
    }

    public static PushWindowHelper get(Context context) {
        return new PushWindowHelper(context);
    }

    public boolean contains(int id) {
        PushNotifier.NotifyMessage current = PushWindowManager.get(context).getCurrentMessage();
        return current != null && current.id == id;
    }
}
