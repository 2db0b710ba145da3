package com.gallarix.feed.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.gallarix.feed.R;
import com.gallarix.feed.schema.SchemaHandlerActivity;

import org.json.JSONObject;

/**
 * Shows a push message as a notification and reports its events.
 */
public class PushStatistics {
    public static final String NOTIFY_TAG = "app_notify";
    private static final String CHANNEL_ID = "push";

    /**
     * A tap opens SchemaHandlerActivity with the message's URL; deleting it tells MessageHandler.
     * fromCache marks a message shown from the cache or merged.
     */
    public static void showNotification(Context context, String rawMsg, int type, String refer, boolean fromCache) {
        try {
            PushMessage message = new PushMessage(new JSONObject(rawMsg));
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            Intent open = new Intent(context, SchemaHandlerActivity.class);
            open.setData(Uri.parse(message.openUrl));
            open.putExtra("from_notification", true);
            open.putExtra("msg_from", 1);
            open.putExtra("msg_id", message.id);
            open.putExtra("notification_image_type", TextUtils.isEmpty(message.imageUrl) ? 0 : 1);
            Intent delete = new Intent(context, MessageHandler.class);
            delete.setAction("com.ss.android.newmedia.message.notify.delete.action");
            delete.putExtra("id", message.id);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(message.title)
                    .setContentText(message.text)
                    .setAutoCancel(true)
                    .setContentIntent(PendingIntent.getActivity(context, message.id, open, flags))
                    .setDeleteIntent(PendingIntent.getService(context, message.id, delete, flags));
            nm.notify(NOTIFY_TAG, message.id, builder.build());
            JSONObject params = new JSONObject();
            params.put("type", type);
            params.put("refer", refer);
            sendEvent(context, "push_show", message.id, -1L, fromCache, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendEvent(Context context, String event, int msgId, long value, boolean fromCache, JSONObject... extras) {
        JSONObject params = extras.length > 0 && extras[0] != null ? extras[0] : new JSONObject();
        try {
            params.put("from_cache", fromCache);
        } catch (Exception ignored) {
        }
        com.ss.android.common.b.b.a(context, "push", event, String.valueOf(msgId), value, 0L, params);
    }
}
