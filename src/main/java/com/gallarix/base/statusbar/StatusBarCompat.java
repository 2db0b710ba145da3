package com.gallarix.base.statusbar;

import android.view.Window;

import com.gallarix.ed.webview.ed_webview.StatusBarUtils;

/**
 * The status bar calls of the base widgets, on the web module's status bar utilities.
 */
public class StatusBarCompat {

    public static boolean isSupported() {
        return StatusBarUtils.isImmersiveSupported();
    }

    /**
     * With isLight true the bar turns transparent and the window's content is laid out under it.
     */
    public static void setStatusBarStyle(Window window, boolean isLight) {
        StatusBarUtils.setTranslucentStatusBar(window, isLight);
    }
}
