package com.gallarix.feed.push;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.gallarix.feed.push.cache.PushCacheManager;
import com.gallarix.feed.schema.SchemaHandlerActivity;
import com.gallarix.framework.app.AppContextDelegate;
import com.gallarix.framework.app.AppInfo;
import com.renrazo.business.push.PushHelper;

/**
 * Sets up the push client (its push entry is SchemaHandlerActivity; the device ids follow each config
 * update) and starts the push message service. The service class is looked up by name, so the app
 * still boots when it is absent.
 */
public class PushManager {

    public static PushManager getInstance() {
        return ManagerCreator.sInstance;
    }

    public void start() {
        Application context = AppContextDelegate.getInstance();
        PushHelper.INSTANCE.init(context, AppInfo.getInstance(), "https://push-api.example", SchemaHandlerActivity.class);
        PushHelper.INSTANCE.registerConfigListener();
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
