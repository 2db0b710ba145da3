// Stand-in for the monitor SDK's reporter under its readable name (not served by any registry): reports nothing, as b does.
package com.bytedance.framwork.core.monitor;

import org.json.JSONObject;

public class MonitorReporter {

    public static void monitorCommonLog(String logType, JSONObject ext) {
        b.a(logType, ext);
    }

    public static void monitorStatusRate(String serviceName, int status, JSONObject ext) {
        b.a(serviceName, status, ext);
    }

    public static void monitorDuration(String serviceName, JSONObject duration, JSONObject ext) {
    }

    public static void monitorStatusAndDuration(String serviceName, int status, JSONObject duration, JSONObject ext) {
    }

    public static void monitorPerformance(String serviceName, String metricSwitchName, JSONObject extraValues,
                                          JSONObject extraStatus, JSONObject ext) {
    }

    public static void monitorEvent(String serviceName, JSONObject category, JSONObject metric, JSONObject extraLog) {
    }
}
