package com.gallarix.feed.push.lockscreen;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.gallarix.feed.push.PushMessage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a message that asks for it (lock_style) as a card over the keyguard, one card at a time.
 */
public class LockScreenManager {
    private static LockScreenManager sInstance;
    private boolean cardShowing;

    public static synchronized LockScreenManager get(Context context) {
        if (sInstance == null) {
            sInstance = new LockScreenManager();
        }
        return sInstance;
    }

    /** True when the card took the message: the keyguard is locked and no card is up yet. */
    public synchronized boolean intercept(Context context, PushMessage message) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        if (message.lockStyle <= 0 || cardShowing || keyguard == null || !keyguard.isKeyguardLocked()
                || TextUtils.isEmpty(message.openUrl)) {
            return false;
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(message.openUrl));
        Intent intent = new Intent();
        intent.putExtra("title", message.title);
        intent.putExtra("text", message.text);
        intent.putExtra("image_url", message.imageUrl);
        intent.putExtra("lock_style", message.lockStyle);
        intent.putExtra("open_intent", open.toUri(Intent.URI_INTENT_SCHEME));
        intent.putExtra("notification_id", message.id);
        intent.putExtra("time", new SimpleDateFormat("HH:mm").format(new Date()));
        cardShowing = true;
        LockScreenNotificationActivity.launch(context, intent);
        return true;
    }

    public static void onLockScreenDestroyed(Context context) {
        synchronized (get(context)) {
            get(context).cardShowing = false;
        }
    }
}
