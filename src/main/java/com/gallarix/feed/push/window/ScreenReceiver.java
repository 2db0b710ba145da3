/*
 * Reacts to ACTION_USER_PRESENT, sent once the user unlocks the device, and ignores every other
 * action after the initial check. On unlock it records a receiver event, clears the locked flag in
 * PushCacheManager, and starts MessageHandler with the cached pop-window action and then the
 * screen-on show action.
 */
package com.gallarix.feed.push.window;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.common.utility.g;
import com.gallarix.feed.push.MessageHandler;
import com.gallarix.feed.push.cache.PushCacheManager;

public class ScreenReceiver extends BroadcastReceiver {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (g.b()) {
            g.b("ScreenReceiver", "action = " + action);
        }
        if(Intent.ACTION_USER_PRESENT.equals(action)){
            com.ss.android.common.b.a.a("receiver_user_present", null);
            // The locked flag is cleared before either service is started.
            PushCacheManager.get(context).setScreenLocked(false);
            // Both starts share one try, so if the first throws, the second is skipped.
            try {
                Intent serviceIntent = new Intent(context, MessageHandler.class);
                serviceIntent.setAction("com.ss.android.newmedia.message.cache.popwindow.action");
                context.startService(serviceIntent);
                serviceIntent = new Intent(context, MessageHandler.class);
                serviceIntent.setAction("com.ss.android.newmedia.message.notify.ScreenOnShow.action");
                context.startService(serviceIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
