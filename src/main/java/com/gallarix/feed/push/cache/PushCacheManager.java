package com.gallarix.feed.push.cache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.gallarix.feed.push.MessageHandler;
import com.gallarix.feed.push.PushNotifier;
import com.gallarix.feed.push.window.AlarmManagerScheduleService;
import com.gallarix.framework.app.AppContextDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages that came while the screen was off, kept until it is unlocked. Its switches are the
 * preferences "push_cache": cache_enabled (on), merge_enabled, frequency_control (off) and
 * interval_seconds (60).
 */
public class PushCacheManager {
    private static PushCacheManager sInstance;

    private final List<PushNotifier.NotifyMessage> messages = new ArrayList<>();
    private boolean screenLocked;

    public static synchronized PushCacheManager get(Context context) {
        if (sInstance == null) {
            sInstance = new PushCacheManager();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return AppContextDelegate.getInstance().getSharedPreferences("push_cache", Context.MODE_PRIVATE);
    }

    public boolean isCacheEnabled() {
        return prefs().getBoolean("cache_enabled", true);
    }

    public boolean isMergeEnabled() {
        return prefs().getBoolean("merge_enabled", false);
    }

    public boolean isFrequencyControlEnabled() {
        return prefs().getBoolean("frequency_control", false);
    }

    public long getIntervalSeconds() {
        return prefs().getLong("interval_seconds", 60);
    }

    /**
     * Keeps the message (one per id, the newest last) and asks AlarmManagerScheduleService to
     * look at the screen after the interval, in case no unlock is reported.
     */
    public synchronized void cache(int id, String json, int type, String refer) {
        remove(id);
        messages.add(new PushNotifier.NotifyMessage(id, json, type, refer));
        screenLocked = true;
        Context context = AppContextDelegate.getInstance();
        Intent check = new Intent(context, AlarmManagerScheduleService.class);
        check.setAction(AlarmManagerScheduleService.checkScreenAction);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, check,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        com.ss.android.message.a.b_2.a(alarm, AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + getIntervalSeconds() * 1000, pendingIntent);
    }

    public synchronized List<PushNotifier.NotifyMessage> getCachedMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized void remove(int id) {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).id == id) {
                messages.remove(i);
            }
        }
    }

    public synchronized void setScreenLocked(boolean locked) {
        screenLocked = locked;
    }

    public synchronized boolean hasCachedMessages() {
        return !messages.isEmpty();
    }

    /** Hands the cache to MessageHandler's ScreenOnShow action once the screen is unlocked. */
    public void showCachedMessages() {
        if (screenLocked) {
            return;
        }
        Context context = AppContextDelegate.getInstance();
        Intent intent = new Intent(context, MessageHandler.class);
        intent.setAction("com.ss.android.newmedia.message.notify.ScreenOnShow.action");
        context.startService(intent);
    }
}
