package com.gallarix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One SharedPreferences file per name, kept for the process.
 */
public class PreferenceHelper {
    private static final Map<String, PreferenceHelper> sInstances = new ConcurrentHashMap<>();

    private final SharedPreferences mPreferences;

    private PreferenceHelper(SharedPreferences preferences) {
        mPreferences = preferences;
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        PreferenceHelper helper = sInstances.get(name);
        if (helper == null) {
            helper = new PreferenceHelper(context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE));
            sInstances.put(name, helper);
        }
        return helper;
    }

    public SharedPreferences getPreferences() {
        return mPreferences;
    }

    public SharedPreferences.Editor edit() {
        return mPreferences.edit();
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        mPreferences.edit().remove(key).apply();
    }

    /**
     * Removes every key; with commit true the file is written before this returns.
     */
    public void clear(boolean commit) {
        SharedPreferences.Editor editor = mPreferences.edit().clear();
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
