/*
 * Runs on IntentService's worker thread when started and checks whether the screen is on, through
 * isInteractive on API 20 and above or isScreenOn before that. If it is, MessageHandler is started
 * twice, once with the cached pop-window action and once with the screen-on show action. Then,
 * whatever the screen state, cached push messages are shown when PushCacheManager holds any, and
 * otherwise PushWindowManager checks for a pending window. Any exception is printed, so a failed
 * step never escapes the service.
 */
package com.gallarix.feed.push.window;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.gallarix.feed.push.MessageHandler;
import com.gallarix.feed.push.cache.PushCacheManager;

public class AlarmManagerScheduleService extends IntentService{
    public static String checkScreenAction = "com.ss.android.newmedia.message.window.action_check_screen";

    public AlarmManagerScheduleService() {
        super("AlarmManagerScheduleSer");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        try {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            boolean screenOn = false;
            if (powerManager != null) {
                if (Build.VERSION.SDK_INT >= 20) {
                    screenOn = powerManager.isInteractive();
                } else {
                    screenOn = powerManager.isScreenOn();
                }
            }
            // Each start sits in its own try, so a failure of the first still lets the second run.
            if (screenOn) {
                try {
                    Intent serviceIntent = new Intent(this.getApplicationContext(), MessageHandler.class);
                    serviceIntent.setAction("com.ss.android.newmedia.message.cache.popwindow.action");
                    this.getApplicationContext().startService(serviceIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                try {
                    Intent serviceIntent = new Intent(this.getApplicationContext(), MessageHandler.class);
                    serviceIntent.setAction("com.ss.android.newmedia.message.notify.ScreenOnShow.action");
                    this.getApplicationContext().startService(serviceIntent);
                } catch (Exception ex) {
                }
            }

            // Cached messages take priority; the pending-window check runs only when the cache is
            // empty.
            if(PushCacheManager.get(getApplicationContext()).hasCachedMessages()){
                PushCacheManager.get(getApplicationContext()).showCachedMessages();
            } else {
                PushWindowManager.get(getApplicationContext()).checkPendingWindow();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
