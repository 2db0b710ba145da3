// Stand-in for the settings SDK's one-store bookkeeping (not served by any registry): per settings class, the version of its generated code, the id of the settings it holds and whether it moved to the one store.
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

public class g {
    private final SharedPreferences mPreferences;

    private g(Context context) {
        mPreferences = context.getSharedPreferences("settings_one_sp", 0);
    }

    public static g a(Context context) { return new g(context); }

    public int c(String key) { return mPreferences.getInt(key + ":version", 0); }

    public void a(String key, int version) { mPreferences.edit().putInt(key + ":version", version).apply(); }

    /** Whether the settings held under key are other than those of this id. */
    public boolean c(String key, String id) { return !id.equals(mPreferences.getString(key + ":id", "")); }

    public void b(String key, String id) { mPreferences.edit().putString(key + ":id", id).apply(); }

    public boolean e(String key) { return mPreferences.getBoolean(key + ":moved", false); }

    public void d(String key) { mPreferences.edit().putBoolean(key + ":moved", true).apply(); }
}
