package com.gallarix.base.util.rom;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The lock-screen page is shown over other apps when the screen goes off, so it needs the permission to draw
 * over other apps (granted at install below Android 6).
 */
public class LockScreenSwitchChecker {

    public static boolean hasLockScreenPermission(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }
}
