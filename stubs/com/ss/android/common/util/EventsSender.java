// Stand-in for the AppLog SDK's debug event sender (not served by any registry): sending is off.
package com.ss.android.common.util;

import org.json.JSONObject;

public class EventsSender {
    private static final EventsSender sInstance = new EventsSender();

    public static EventsSender inst() { return sInstance; }

    public boolean isSenderEnable() { return false; }

    public void putEvent(JSONObject event) { }
}
