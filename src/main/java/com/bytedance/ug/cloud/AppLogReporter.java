/*
 * Forwards each event name and JSON payload unchanged to an external static method.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

class AppLogReporter implements ReportSink {

    @Override
    public void report(String event, JSONObject json) {
        com.ss.android.common.b.a.a(event, json);
    }
}
