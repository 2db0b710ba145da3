// Stand-in for the settings SDK's store of one settings class (not served by any registry): its SharedPreferences; puts are applied by a().
package com.bytedance.news.common.settings.api;

import android.content.SharedPreferences;

public class h {
    private final SharedPreferences mPreferences;
    private final SharedPreferences.Editor mEditor;

    public h(SharedPreferences preferences) {
        mPreferences = preferences;
        mEditor = preferences.edit();
    }

    public boolean d(String key) { return mPreferences.contains(key); }

    public String a(String key) { return mPreferences.getString(key, ""); }

    public int b(String key) { return mPreferences.getInt(key, 0); }

    public boolean c(String key) { return mPreferences.getBoolean(key, false); }

    public void a(String key, String value) { mEditor.putString(key, value); }

    public void a(String key, int value) { mEditor.putInt(key, value); }

    public void a(String key, boolean value) { mEditor.putBoolean(key, value); }

    public void a() { mEditor.apply(); }
}
