/*
 * Keeps one SettingsStore per SharedPreferences file name in a static concurrent map, so repeated
 * lookups for a name return the same wrapper around a private preferences file. Reads pass
 * straight through to that file.
 */
package com.ss.android.settings;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SettingsStore {

    private static Map<String, SettingsStore> instances = new ConcurrentHashMap<String, SettingsStore>();
    private SharedPreferences prefs = null;

    private SettingsStore(Context context, String file) {
        prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static SettingsStore getDefault(Context context) {
        String id = "local_settings.prefs";
        return getInstance(context, id);
    }

    /**
     * Checks the map again under the class lock so that two threads asking for a new id at once
     * create only one store. The context of the call that creates the store is the one used.
     */
    public static SettingsStore getInstance(Context context, String id) {
        SettingsStore instance = instances.get(id);
        if (instance == null) {
            synchronized (SettingsStore.class) {
                instance = instances.get(id);
                if (instance == null) {
                    instance = new SettingsStore(context, id);
                    instances.put(id, instance);
                }
            }
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

}
