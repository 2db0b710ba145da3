// Stand-in for the settings SDK's global context (not served by any registry).
package com.bytedance.news.common.settings.a;

import android.content.Context;

public class a {
    private static Context sContext;

    public static void a(Context context) { sContext = context; }

    public static Context b() { return sContext; }
}
