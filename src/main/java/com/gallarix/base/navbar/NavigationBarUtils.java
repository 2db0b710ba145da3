package com.gallarix.base.navbar;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * Whether the screen shows a navigation bar; navBarCheckEnabled keeps the last answer.
 */
public class NavigationBarUtils {

    public static boolean navBarCheckEnabled = false;

    /**
     * True when the display's full height exceeds the height left to apps.
     */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics usable = new DisplayMetrics();
        display.getRealMetrics(real);
        display.getMetrics(usable);
        return real.heightPixels > usable.heightPixels || real.widthPixels > usable.widthPixels;
    }
}
