package com.gallarix.base.statusbar;

import android.content.Context;

import com.gallarix.base.util.ScreenUtils;

/** The status bar's height. */
public class StatusBarMetrics {
    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
