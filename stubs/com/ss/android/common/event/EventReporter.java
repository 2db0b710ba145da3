// Stand-in for the analytics event reporter (not served by any registry), plain: records no event.
package com.ss.android.common.event;

import org.json.JSONObject;

public class EventReporter {
    public static void onEvent(String event, JSONObject params) { }
}
