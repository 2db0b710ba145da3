package com.gallarix.feed.push;

import android.app.NotificationManager;
import android.content.Context;

import com.gallarix.framework.app.AppContextDelegate;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The messages handed to the notification area, by message id, until their notification is
 * deleted; the cache action shows them again.
 */
public class PushNotifier {
    private static PushNotifier sInstance;

    private final Map<Integer, NotifyMessage> messages = new LinkedHashMap<>();

    public static synchronized PushNotifier get(Context context) {
        if (sInstance == null) {
            sInstance = new PushNotifier();
        }
        return sInstance;
    }

    public synchronized void show(int from, String json, int type, Object extra) {
        int id = 0;
        try {
            id = new JSONObject(json).optInt("id");
        } catch (Exception ignored) {
        }
        messages.put(id, new NotifyMessage(id, json, type, extra == null ? null : extra.toString()));
    }

    public synchronized List<NotifyMessage> getMessages() {
        return new ArrayList<>(messages.values());
    }

    public synchronized void cancel(int id) {
        messages.remove(id);
        NotificationManager nm = (NotificationManager) AppContextDelegate.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(PushStatistics.NOTIFY_TAG, id);
    }

    public static class NotifyMessage {
        public final int id;
        public final String json;
        public final int type;
        public final String extra;

        public NotifyMessage(int id, String json, int type, String extra) {
            this.id = id;
            this.json = json;
            this.type = type;
            this.extra = extra;
        }

        @Override
        public String toString() {
            return "NotifyMessage{id=" + id + ", json=" + json + ", type=" + type + ", extra=" + extra + "}";
        }
    }
}
