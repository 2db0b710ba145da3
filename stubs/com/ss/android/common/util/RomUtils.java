// Stand-in for the common RomUtils (not served by any registry): what the platform itself offers for the status bar.
package com.ss.android.common.util;

import android.os.Build;

public class RomUtils {
    /** Dark status-bar icons: the platform flag exists from API 23. */
    public static boolean hasStatusBarIconApi() { return Build.VERSION.SDK_INT >= 23; }

    /** Status-bar colour: Window.setStatusBarColor exists from API 21. */
    public static boolean hasStatusBarColorApi() { return Build.VERSION.SDK_INT >= 21; }
}
