// Stand-in for the settings SDK's process check (not served by any registry).
package com.bytedance.news.common.settings.a;

import android.content.Context;

public class k {
    public static boolean a(Context context) { return com.ss.android.common.util.d.b(context); }
}
