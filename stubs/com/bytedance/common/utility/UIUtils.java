// Stand-in for the common utility UIUtils (not served by any registry): the screen's width, dp to pixels.
package com.bytedance.common.utility;

import android.content.Context;

public class UIUtils {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float dip2Px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
