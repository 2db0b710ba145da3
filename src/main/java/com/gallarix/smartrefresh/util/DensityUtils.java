package com.gallarix.smartrefresh.util;

import android.content.res.Resources;

/** Converts dp to pixels with the system's display density. */
public class DensityUtils {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
