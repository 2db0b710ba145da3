package com.gallarix.feed.push;

import android.support.v4.app.NotificationManagerCompat;

import com.gallarix.framework.app.AppContextDelegate;

/**
 * Whether push messages may be shown: the app's notifications are allowed on the device.
 */
public class PushSettings {
    private static final PushSettings sInstance = new PushSettings();

    public static PushSettings getInstance() {
        return sInstance;
    }

    public boolean isNotifyEnabled() {
        return NotificationManagerCompat.from(AppContextDelegate.getInstance()).areNotificationsEnabled();
    }
}
