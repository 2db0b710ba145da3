// Stand-in for the cloud message SDK's consumer result (not served by any registry).
package com.monitor.cloudmessage.b;

import org.json.JSONObject;

public class b {
    public final boolean success;
    public final String message;
    public final JSONObject extra;

    private b(boolean success, String message, JSONObject extra) {
        this.success = success;
        this.message = message;
        this.extra = extra;
    }

    public static b a(boolean success, String message, JSONObject extra) { return new b(success, message, extra); }
}
