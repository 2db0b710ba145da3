// Stand-in for the common utility UIUtils (not served by any registry): sets a view's visibility or layout size; tells an empty string.
package com.bytedance.common.utility;

import android.view.View;

public class l {
    public static void a(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * -3 keeps that side's current size.
     */
    public static void a(View view, int width, int height) {
        LayoutUtils.updateSize(view, width, height);
    }

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
