// Stand-in for the common utility LayoutUtils (not served by any registry): sets a view's layout size.
package com.bytedance.common.utility;

import android.view.View;
import android.view.ViewGroup;

public class LayoutUtils {
    /**
     * -3 keeps that side's current size; a view without layout params is left as it is.
     */
    public static void updateSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view == null ? null : view.getLayoutParams();
        if (params == null) {
            return;
        }
        if (width != -3) {
            params.width = width;
        }
        if (height != -3) {
            params.height = height;
        }
        view.setLayoutParams(params);
    }
}
