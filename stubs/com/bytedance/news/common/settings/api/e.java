// Stand-in for the settings SDK's settings data (not served by any registry): the app settings JSON.
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class e {
    private final JSONObject mAppSettings;

    public e(JSONObject appSettings, JSONObject userSettings) {
        mAppSettings = appSettings;
    }

    public JSONObject a() { return mAppSettings; }

    /** An id of these settings: that of their JSON text. */
    public String c() { return Integer.toHexString(String.valueOf(mAppSettings).hashCode()); }
}
