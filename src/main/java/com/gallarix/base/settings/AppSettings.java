package com.gallarix.base.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.feed.MainApplication;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The app settings of the legacy settings refresh (AppSettingPipelineRunnable): the "app" object of
 * the settings answer, kept key by key in the "app_settings" preferences once applied. A failed
 * refresh is postponed: the next one is due that long after the failed one started.
 */
public class AppSettings {
    private static final String SP_NAME = "app_settings";

    private JSONObject mAppSettings;
    private long mRefreshTime;
    private long mNextRefreshTime;

    private AppSettings() {
    }

    public static AppSettings getInstance() {
        return InstanceHolder.sInstance;
    }

    public synchronized void startRefresh() {
        mRefreshTime = System.currentTimeMillis();
    }

    public synchronized void setAppSettings(JSONObject appSettings) {
        mAppSettings = appSettings;
    }

    /**
     * Writes the settings set last to the preferences, each value as its JSON text.
     */
    public synchronized void apply() {
        if (mAppSettings == null) {
            return;
        }
        SharedPreferences.Editor editor = MainApplication.INSTANCE.getApplication()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
        Iterator<String> keys = mAppSettings.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            editor.putString(key, String.valueOf(mAppSettings.opt(key)));
        }
        editor.apply();
    }

    public synchronized void postponeRefresh(long delayMillis) {
        mNextRefreshTime = mRefreshTime + delayMillis;
    }

    private static class InstanceHolder {
        private static final AppSettings sInstance = new AppSettings();
    }
}
