/*
 * Strategy for coloring a window's status bar; StatusBarUtils picks one implementation at class
 * load.
 */
package com.gallarix.ed.webview.ed_webview;

import android.view.Window;

import androidx.annotation.ColorInt;

interface StatusBarTinter {
    void setStatusBarColor(Window window, @ColorInt int color);
}
