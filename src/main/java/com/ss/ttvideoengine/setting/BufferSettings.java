/*
 * Reads the buffer timeout from the app's private preferences file, defaulting to 30 when the key
 * is unset. The constructor loads it once; calling load again refreshes the public field from the
 * same file.
 */
package com.ss.ttvideoengine.setting;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;

public class BufferSettings {

    private Context appContext;
    private SharedPreferences prefs;

    public int bufferTimeout;

    public static String prefsName = "com.video.ttvideosetting";

    public static String bufferTimeoutKey = "buffer_timeout";

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public void load() {
        bufferTimeout = prefs.getInt(bufferTimeoutKey, 30);
    }

    public BufferSettings(Context context) throws JSONException {
        // The application context is kept instead of the caller's, so this object does not hold on
        // to a shorter-lived context.
        appContext = context.getApplicationContext();
        prefs = getPrefs(appContext);
        load();
    }

}
