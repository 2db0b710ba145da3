/*
 * Keeps one process-wide SettingsManager, created on the first getInstance call, which loads
 * BufferSettings and then configures the settings client.
 */
package com.ss.ttvideoengine.setting;

import android.content.Context;

import com.bytedance.ttvideosetting.c;
import com.ss.ttvideoengine.utils.Logger;

import org.json.JSONException;

public class SettingsManager implements com.bytedance.ttvideosetting.b {
    private static SettingsManager instance = null;
    
    private Context context;
    private com.bytedance.ttvideosetting.a settings;
    public static String logTag = "TTVideo";
    private c settingsClient;

    public BufferSettings bufferSettings;

    /**
     * Synchronized so concurrent first calls create only one instance; later calls return it and
     * ignore their context argument.
     */
    public static synchronized SettingsManager getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsManager(context);
        }
        return instance;
    }

    private SettingsManager(Context context) {
        // The first caller's context is stored unchanged and lives as long as the static instance.
        this.context = context;
        settings = com.bytedance.ttvideosetting.a.a(this.context);

        // A JSONException from any step skips the remaining ones, leaving bufferSettings or
        // settingsClient null; callers of the public bufferSettings field must allow for that.
        try {
            bufferSettings = new BufferSettings(this.context);
            settingsClient = c.a(this.context);
            settingsClient.a(false);
            settingsClient.a(this);
        } catch (JSONException e) {
            Logger.logException(e);
        }

    }

}
