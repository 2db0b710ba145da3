// Stand-in for the common utility's view helper (private SDK, not served by any registry): whether a view is shown.
package com.bytedance.common.utility;

import android.view.View;

public class m {
    public static boolean a(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
