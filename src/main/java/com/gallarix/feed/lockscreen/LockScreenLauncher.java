package com.gallarix.feed.lockscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Lock screen launcher
 */
public class LockScreenLauncher {
    /**
     * Start lock screen
     *
     * @param activity which activity to the lock screen service
     */
    public static void startLockScreen(Activity activity, boolean isForeground) {
        // With a null activity no service is started.
        if (activity == null)
            return;
        // For Android 8.0, start service.
        if (isForeground) {
            // startForegroundService exists only from Android O. Older versions, and every
            // non-foreground start, use a plain startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(new Intent(activity, OpenLockScreenService.class));
            } else {
                activity.startService(new Intent(activity, OpenLockScreenService.class));
            }
        } else {
            activity.startService(new Intent(activity, OpenLockScreenService.class));
        }
    }
}
