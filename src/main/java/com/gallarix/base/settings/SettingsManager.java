/*
 * Singleton that fans fetched settings out to every registered SettingsListener and keeps them in
 * the "app_setting" preferences. Its constructor registers AppConfigManager.INSTANCE as a
 * listener, then submits a task that calls onLoad on every listener with those preferences. A
 * fetch runs through AppSettingFetchingWorker, whose callback calls applyFetchedSettings and then
 * notifyListenersUpdated, so any save finishes before onUpdated.
 */
package com.gallarix.base.settings;

import android.content.SharedPreferences;

import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.feed.MainApplication;

import java.util.List;

import org.json.JSONObject;

public class SettingsManager {
    private AppSettingFetchingWorker fetchingWorker;
    private PreferenceHelper settingsStore;

    private static class InstanceHolder {
        /**
         * Created when getInstance first loads the holder class; class initialisation makes this
         * thread-safe without locking.
         */
        private static SettingsManager instance = new SettingsManager();
    }

    public static SettingsManager getInstance() {
        return InstanceHolder.instance;
    }

    private SettingsManager() {
        //register listener
        com.bytedance.frameworks.a.a.a.a(SettingsListener.class, AppConfigManager.INSTANCE);
        loadListenersFromPrefs();
    }

    public void fetchSettings() {
        // One worker is kept, so only the very first fetch passes true to the SDK.
        if (fetchingWorker == null) {
            fetchingWorker = new AppSettingFetchingWorker();
        }
        fetchingWorker.run();
    }

    public PreferenceHelper getSettingsStore() {
        if (settingsStore == null) {
            settingsStore = PreferenceHelper.getInstance(MainApplication.INSTANCE.getApplication(), "app_setting");
        }

        return settingsStore;
    }

    public void applyFetchedSettings(JSONObject settings) {
        boolean requireSaving = false;

        List<SettingsListener> listeners = com.bytedance.frameworks.a.a.a.a(SettingsListener.class);
        // Every listener parses even after one returns true; a throwing listener is skipped and
        // does not count as a request to save.
        for (SettingsListener listener : listeners) {
            try {
                if (listener.onSettingsReceived(settings)) {
                    requireSaving = true;
                }
            } catch (Throwable ignored) {}
        }

        // One save covers the whole batch: with listeners returning false, true, false, all three
        // get onSave on one shared editor.
        if (requireSaving) {
            saveToPreferences();
        }
    }

    public void notifyListenersUpdated() {
        for (SettingsListener listener : (List<SettingsListener>) com.bytedance.frameworks.a.a.a.a(SettingsListener.class)) {
            try {
                listener.onUpdated();
            } catch (Throwable ignored) {}
        }
    }

    private void loadListenersFromPrefs() {
        com.bytedance.frameworks.core.thread.a.a().b(new com.bytedance.frameworks.core.thread.c() {
            @Override
            public void run() {
                SharedPreferences sp = getSettingsStore().getPreferences();
                // These onLoad calls are not wrapped, so an exception from one ends the loop for
                // the listeners after it.
                for (SettingsListener listener : (List<SettingsListener>) com.bytedance.frameworks.a.a.a.a(SettingsListener.class)) {
                    listener.onLoad(sp);
                }
            }
        });
    }

    private void saveToPreferences() {
        List<SettingsListener> listeners = com.bytedance.frameworks.a.a.a.a(SettingsListener.class);
        // Listeners only fill this editor; the single call after the loop commits it.
        SharedPreferences.Editor editor = getSettingsStore().edit();

        //save settings
        for (SettingsListener listener : listeners) {
            listener.onSave(editor);
        }

        //commit settings
        com.bytedance.common.utility.c.a.a(editor);
    }
}
