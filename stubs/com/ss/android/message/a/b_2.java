// Stand-in for the push SDK's alarm helper (private SDK, not served by any registry): sets the alarm on Android's AlarmManager.
package com.ss.android.message.a;

import android.app.AlarmManager;
import android.app.PendingIntent;

public class b_2 {
    public static void a(AlarmManager alarm, int type, long triggerAtMillis, PendingIntent operation) {
        alarm.set(type, triggerAtMillis, operation);
    }
}
