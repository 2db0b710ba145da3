// Stand-in for the common utility UIUtils (not served by any registry): sets a view's visibility or size (-3 keeps a side);
// tells an empty string.
package com.bytedance.common.utility;

import android.view.View;

public class l {
    public static void a(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void a(View view, int width, int height) {
        android.view.ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = width == -3 ? params.width : width;
            params.height = height == -3 ? params.height : height;
            view.setLayoutParams(params);
        }
    }

    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
