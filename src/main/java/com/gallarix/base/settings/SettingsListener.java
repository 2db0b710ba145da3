package com.gallarix.base.settings;

import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Listener for Application Settings
 */
public interface SettingsListener {
    /**
     * Parse the settings fetching from network
     * @param settings The source data of the settings
     * @return Whether the data should be stored in Preferences.
     *          <code>onSave</code> runs for all listeners if any of them returns true.
     */
    boolean onSettingsReceived(JSONObject settings);

    /**
     * Store data into preferences
     *
     * Keep in mind that don't commit the editor
     * because it will be committed by central controller.
     *
     * @param editor The editor of preferences
     */
    void onSave(SharedPreferences.Editor editor);

    /**
     * Load settings data from preferences
     * @param sharedPreferences The source preferences
     */
    void onLoad(SharedPreferences sharedPreferences);

    /**
     * When the settings are updated, this method will be called.
     */
    void onUpdated();
}
