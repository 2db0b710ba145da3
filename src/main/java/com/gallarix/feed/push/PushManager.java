package com.gallarix.feed.push;

import android.content.Context;
import android.content.Intent;

import com.gallarix.feed.push.cache.PushCacheManager;
import com.gallarix.framework.app.AppContextDelegate;

/**
 * Starts the push message service. The service class is looked up by name, so the app still boots
 * when it is absent.
 */
public class PushManager {

    public static PushManager getInstance() {
        return ManagerCreator.sInstance;
    }

    public void start() {
        Context context = AppContextDelegate.getInstance();
        try {
            context.startService(new Intent(context, Class.forName("com.gallarix.feed.push.MessageHandler")));
        } catch (Throwable ignored) {
        }
    }

    /** A tapped message leaves the notifier's list and the screen-off cache. */
    public void onMessageClicked(int msgId) {
        Context context = AppContextDelegate.getInstance();
        PushNotifier.get(context).cancel(msgId);
        PushCacheManager.get(context).remove(msgId);
    }

    private static class ManagerCreator {
        private static PushManager sInstance = new PushManager();
    }
}
