// Stand-in for the AppLog SDK's event entry (not served by any registry): records no event.
package com.ss.android.common.lib;

import org.json.JSONObject;

public class AppLogManager {
    public static void onEvent(String event, JSONObject params) {
    }
}
