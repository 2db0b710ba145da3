// Stand-in for the settings SDK's exposure recorder (not served by any registry): nothing is reported; the one store is in use.
package com.bytedance.news.common.settings.api.b;

import android.content.Context;

public class a {
    private static final a INSTANCE = new a();

    public static a a(Context context) { return INSTANCE; }

    public void a(String settingsKey) { }

    public boolean b() { return true; }

    public void b(String vid) { }
}
