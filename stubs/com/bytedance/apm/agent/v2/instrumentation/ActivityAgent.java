// Stand-in for the APM SDK's activity tracer (not served by any registry): traces go nowhere.
package com.bytedance.apm.agent.v2.instrumentation;

public class ActivityAgent {

    public static void onTrace(String activityName, String method, boolean isStart) {
    }
}
