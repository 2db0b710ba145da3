/*
 * A push-message service built on MessageReceiverService. For each incoming message it reads the
 * screen state, parses the JSON and then either caches the message for later or shows it at once,
 * recording statistics. Intent actions handle replaying statistics for notified or pop-window
 * messages, cancelling a notification, reporting a dislike, and draining the cache when the screen
 * is on, with an optional alarm that repeats the drain. onCreate must set powerManager before
 * isScreenOn is used. The PushNotifier, PushCacheManager and PushWindowHelper singletons are
 * fetched on each use.
 */
package com.gallarix.feed.push;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;

import com.bytedance.common.utility.g;
import com.bytedance.common.utility.l;
import com.gallarix.feed.push.cache.PushCacheManager;
import com.gallarix.feed.push.lockscreen.LockScreenManager;
import com.gallarix.feed.push.window.PushWindowHelper;
import com.gallarix.feed.push.window.PushWindowManager;
import com.ss.android.newmedia.message.MessageReceiverService;

import java.util.List;

import org.json.JSONObject;

public class MessageHandler extends MessageReceiverService {

    /**
     * Incremented for each scheduled alarm, so each PendingIntent gets its own request code and
     * FLAG_UPDATE_CURRENT does not overwrite an alarm that is still pending.
     */
    private static int sPendingRequestCode;

    private PowerManager powerManager;

    public static final android.net.Uri CONTENT_URI = android.net.Uri
            .parse("content://com.ss.android.newmedia.message/messages");


    @Override
    public void onCreate() {
        // Any Throwable is caught and dropped, so a failing step skips the remaining steps without
        // stopping the service.
        try {

            initPushComponents();
            super.onCreate();
            PushNotifier.get(this);

            powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        } catch (Throwable e) {
        }
    }

    private void initPushComponents() {
        PushInitializer pushInitializer = PushInitializer.getInstance();
        if (!pushInitializer.isInitialized()) {
            pushInitializer.initialize();
        }
    }

    @Override
    public void a(final Context context, final int msgId, final String rawMsg, final int appMsgLogType, final String refer) {
        // The screen state is read before any parsing and decides whether the message is cached or
        // shown.
        boolean isScreenOn = isScreenOn();
        try {
            JSONObject jsonObject;
            boolean isBangTui = false;

            try {
                isBangTui = com.ss.android.message.bangtui.a_2.a().a(context, rawMsg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // When the check above returns true, the message is not processed further here.
            if (isBangTui) {
                return;
            }

            PushMessage pushMessage = new PushMessage(new JSONObject(rawMsg));
            g.e("MessageHandler", "onHandMessage: isScreenOn = " + isScreenOn + " isStrong = " + pushMessage.strategy.display.strong);

            // Caching needs all four conditions, checked in this order: screen off, a non-strong
            // display strategy, no lock-screen interception, and the cache enabled. intercept is
            // called only when the first two conditions hold.
            if (!isScreenOn
                    && !pushMessage.strategy.display.strong
                    && !LockScreenManager.get(context).intercept(context, pushMessage)
                    &&PushCacheManager.get(context).isCacheEnabled()) {
                // On the cache path, statistics are recorded (with the last argument true) only
                // when merging is enabled; the message is then shown and cached.
                if(PushCacheManager.get(context).isMergeEnabled()) {
                    PushStatistics.showNotification(context, rawMsg, appMsgLogType, refer, true);
                }
                PushNotifier.get(this).show(1, rawMsg, 2, null);
                PushCacheManager.get(context).cache(msgId, rawMsg, appMsgLogType, refer);
            } else {
                PushNotifier.get(this).show(1, rawMsg, 2, null);
                PushStatistics.showNotification(context, rawMsg, appMsgLogType, refer, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public boolean isScreenOn() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            return powerManager.isInteractive(); // 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        } else {
            return powerManager.isScreenOn();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY: if the process is killed, the service is not recreated just to resume.
        return Service.START_NOT_STICKY;
    }

    @Override
    protected void a(Context context, Intent intent) {
        // The superclass handler runs first, even for null arguments.
        super.a(context, intent);
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (g.b() && action != null) {
            g.b("MessageHandler", "action = " + action);
        }
        // With notifications disabled, every action below is ignored.
        if (!PushSettings.getInstance().isNotifyEnabled()) {
            g.c("MessageHandler", "notify enable = " + PushSettings.getInstance().isNotifyEnabled());
            return;
        }
        try {
            // A null action matches no branch, since equals(null) is false.
            if ("com.ss.android.newmedia.message.cache.action".equals(action)) {
                List<PushNotifier.NotifyMessage> messageList = PushNotifier.get(MessageHandler.this).getMessages();

                if (messageList != null && !messageList.isEmpty()) {
                    for (PushNotifier.NotifyMessage messageObj : messageList) {
                        if (messageObj != null) {

                            if (g.b()) {
                                g.b("MessageHandler", "cache messageObj = " + messageObj.toString());
                            }
                            PushStatistics.showNotification(getApplicationContext(), messageObj.json, messageObj.type, messageObj.extra, true);
                        }
                    }
                }

            } else if ("com.ss.android.newmedia.message.notify.delete.action".equals(action)) {
                // The id extra defaults to 0, which sends the lookup to the data URI.
                int cancelId = intent.getIntExtra("id", 0);
                if (cancelId == 0) {
                    // fall back to the id carried in the data uri
                    android.net.Uri data = intent.getData();
                    if (data != null) {
                        String lastPathSegment = data.getLastPathSegment();
                        try {
                            // Example: a data URI ending in "/42" gives 42; a non-numeric or
                            // missing last segment throws NumberFormatException and leaves 0.
                            cancelId = Integer.parseInt(lastPathSegment);
                            if (g.b()) {
                                g.b("MessageHandler", "delete cache id = " + cancelId);
                            }
                        } catch (NumberFormatException e) {
                            cancelId = 0;
                        }
                    }
                }
                // Called even when cancelId is still 0.
                PushNotifier.get(this).cancel(cancelId);
            } else if ("com.ss.android.newmedia.message.cache.popwindow.action".equals(action)) {
                // Statistics are replayed only while the pop window is showing and holds a current
                // message.
                if (PushWindowManager.get(context).isShowing()) {
                    PushNotifier.NotifyMessage messageObj = PushWindowManager.get(MessageHandler.this).getCurrentMessage();
                    if (g.b()) {
                        g.b("MessageHandler", "onReceive: messageObj = " + messageObj);
                    }
                    if (messageObj != null) {
                        PushStatistics.showNotification(getApplicationContext(), messageObj.json, messageObj.type, messageObj.extra, true);
                    }
                }
            } else if ("com.ss.android.newmedia.message.notify.dislike.action".equals(action)) {
                int id = intent.getIntExtra("id", 0);
                String openUrl = intent.getStringExtra("open_url");
                String postBack = intent.getStringExtra("msg_post_back");
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // Removes the notification posted under the tag "app_notify" with this id before
                // reporting the dislike.
                nm.cancel("app_notify", id);

                JSONObject category = new JSONObject();
                category.put("rule_id", id);
                category.put("post_back", postBack);
                category.put("source", "from_push");
                android.net.Uri uri = android.net.Uri.parse(openUrl);
                // A group id is added only for URIs that have a scheme and the host "detail".
                if (uri.getScheme() != null) {
                    if ("detail".equals(uri.getHost())) {
                        String group_id_str = uri.getQueryParameter("groupid");
                        category.put("group_id", group_id_str);
                        if (!l.a(group_id_str)) {
                            try {
                                long groupId = Long.valueOf(group_id_str);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
                com.ss.android.common.b.a.a("rt_dislike", category);
            } else if ("com.ss.android.newmedia.message.notify.ScreenOnShow.action".equals(action)) {
                List<PushNotifier.NotifyMessage> messageList = PushCacheManager.get(MessageHandler.this).getCachedMessages();
                g.e("MessageHandler", "ScreenOnShowPushCacheMa SHOW_SCREEN_ON_SHOW_PUSH_CACHE_ACTION messageList = " + messageList);
                // Runs only when the cache holds messages and the screen is on.
                if (messageList != null && !messageList.isEmpty() && isScreenOn()) {
                    // The last cached message is handled now; it is shown unless the pop-window
                    // helper already holds its id, and it is removed from the cache in both cases.
                    PushNotifier.NotifyMessage messageObj = messageList.get(messageList.size() - 1);
                    if (messageObj != null) {
                        if (g.b()) {
                            g.e("MessageHandler", "SHOW_SCREEN_ON_SHOW_PUSH_CACHE_ACTION cache messageObj = " + messageObj.toString());
                        }
                        if(!PushWindowHelper.get(getApplicationContext()).contains(messageObj.id)) {
                            PushStatistics.showNotification(getApplicationContext(), messageObj.json, messageObj.type, messageObj.extra, false);
                        }
                        PushCacheManager.get(getApplicationContext()).remove(messageObj.id);
                    }
                    // With frequency control on and more than one message fetched, an alarm
                    // re-sends this same action after the interval. Each run then handles the
                    // newest remaining message, so a backlog drains one message per interval.
                    if (PushCacheManager.get(getApplicationContext()).isFrequencyControlEnabled()) {
                        if (messageList.size() > 1) {
                            try {
                                g.e("MessageHandler", "ScreenOnShowPushCacheManager FrequencyControl ");
                                AlarmManager alarm = (AlarmManager) getApplicationContext().getSystemService(ALARM_SERVICE);
                                Intent alarmIntent = new Intent(getApplicationContext(), MessageHandler.class);
                                alarmIntent.setAction("com.ss.android.newmedia.message.notify.ScreenOnShow.action");
                                // Keeps the counter in 1..Integer.MAX_VALUE: at MAX_VALUE it
                                // resets to 0 and the increment below makes it 1.
                                if (sPendingRequestCode >= Integer.MAX_VALUE) {
                                    sPendingRequestCode = 0;
                                }
                                sPendingRequestCode++;
                                PendingIntent pendingIntent = PendingIntent.getService(getApplicationContext(), sPendingRequestCode, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                                com.ss.android.message.a.b_2.a(alarm, AlarmManager.RTC_WAKEUP,
                                        System.currentTimeMillis() + PushCacheManager.get(getApplicationContext()).getIntervalSeconds() * 1000
                                        , pendingIntent);
                            } catch (Throwable t) {
                                t.printStackTrace();
                            }
                        }
                    } else if (!PushCacheManager.get(getApplicationContext()).isMergeEnabled()) {
                        for (int i = 0; i < messageList.size() - 1; i++) {
                            PushNotifier.NotifyMessage notifyMessage = messageList.get(i);
                            if(!PushWindowHelper.get(getApplicationContext()).contains(notifyMessage.id)) {
                                PushStatistics.showNotification(getApplicationContext(), notifyMessage.json, notifyMessage.type, notifyMessage.extra, false);
                            }
                            PushCacheManager.get(getApplicationContext()).remove(notifyMessage.id);
                        }
                        // Removes every id of the fetched list from the cache, including the
                        // newest one already removed above.
                        for (int i = 0; i < messageList.size(); i++) {
                            PushNotifier.NotifyMessage notifyMessage = messageList.get(i);
                            PushCacheManager.get(getApplicationContext()).remove(notifyMessage.id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
