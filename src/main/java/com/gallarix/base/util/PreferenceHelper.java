package com.gallarix.base.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * SharedPreferences of one file (the app's default file unless a name is given); every put applies,
 * or commits when asked.
 */
public class PreferenceHelper {

    private final SharedPreferences preferences;

    private PreferenceHelper(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()));
    }

    public static PreferenceHelper getInstance(Context context, String name) {
        return getInstance(context, name, Context.MODE_PRIVATE);
    }

    public static PreferenceHelper getInstance(Context context, String name, int mode) {
        return new PreferenceHelper(context.getApplicationContext().getSharedPreferences(name, mode));
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public SharedPreferences.Editor edit() {
        return preferences.edit();
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /** A list is kept in order as a JSON array; null when none is stored. */
    public List<String> getStringList(String key) {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            return null;
        }
        return list;
    }

    public void putString(String key, String value) {
        putString(key, value, false);
    }

    public void putString(String key, String value, boolean commit) {
        save(edit().putString(key, value), commit);
    }

    public void putInt(String key, int value) {
        save(edit().putInt(key, value), false);
    }

    public void putLong(String key, long value) {
        putLong(key, value, false);
    }

    public void putLong(String key, long value, boolean commit) {
        save(edit().putLong(key, value), commit);
    }

    public void putBoolean(String key, boolean value) {
        save(edit().putBoolean(key, value), false);
    }

    public void put(String key, int value) {
        putInt(key, value);
    }

    public void put(String key, List<String> value) {
        putString(key, new JSONArray(value).toString());
    }

    public void remove(String key) {
        save(edit().remove(key), false);
    }

    public void clear(boolean commit) {
        save(edit().clear(), commit);
    }

    private static void save(SharedPreferences.Editor editor, boolean commit) {
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
