// Stand-in for the cloud message SDK's ALog consumer (not served by any registry).
package com.monitor.cloudmessage.a;

import org.json.JSONObject;

import java.util.List;

public interface b {
    List<String> handleAlogData(long startTime, long endTime, JSONObject params);

    com.monitor.cloudmessage.b.b getConsumerResult();
}
