// Stand-in for the common event bus's AppLog bridge (not served by any registry): records no event.
package com.ss.android.common.event;

import org.json.JSONObject;

public class EventBus {
    public static void sendAppLogV3(String event, JSONObject params) { }
}
