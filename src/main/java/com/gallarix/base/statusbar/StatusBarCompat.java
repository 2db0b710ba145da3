package com.gallarix.base.statusbar;

import android.view.Window;

import com.gallarix.base.utils.StatusBarUtils;

/** Whether a screen may draw under the status bar, and its icons' style (dark on a light screen). */
public class StatusBarCompat {
    public static boolean isSupported() {
        return StatusBarUtils.isSupported();
    }

    public static void setStatusBarStyle(Window window, boolean light) {
        StatusBarUtils.setLightMode(window, light);
    }
}
