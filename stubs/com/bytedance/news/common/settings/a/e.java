// Stand-in for the settings SDK's local cache (not served by any registry): the settings fetched last, the ctx_infos the server sent with them and when to fetch next.
package com.bytedance.news.common.settings.a;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
    private final SharedPreferences mPreferences;

    private e(Context context) {
        mPreferences = context.getSharedPreferences("settings_local_cache", 0);
    }

    public static e a(Context context) { return new e(context); }

    public com.bytedance.news.common.settings.api.e a(String userId) {
        String settings = mPreferences.getString("app_settings", null);
        try {
            return settings == null ? null : new com.bytedance.news.common.settings.api.e(new JSONObject(settings), null);
        } catch (JSONException ex) {
            return null;
        }
    }

    public void a(com.bytedance.news.common.settings.api.e settings, String ctxInfos) {
        mPreferences.edit().putString("app_settings", String.valueOf(settings.a())).putString("ctx_infos", ctxInfos).apply();
    }

    public String a() { return mPreferences.getString("ctx_infos", ""); }

    public long b() { return mPreferences.getLong("next_fetch_time", 0); }

    public void a(long nextFetchTime) { mPreferences.edit().putLong("next_fetch_time", nextFetchTime).apply(); }
}
