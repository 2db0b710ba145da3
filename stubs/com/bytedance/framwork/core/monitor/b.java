// Stand-in for the monitor SDK's MonitorToutiao under its obfuscated name (not served by any registry): reports nothing.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public class b {
    public static void a(String serviceName, int status, JSONObject extra) { }

    public static void a(String logType, JSONObject log) { }
}
