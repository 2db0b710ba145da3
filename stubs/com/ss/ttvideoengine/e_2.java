// Stand-in for the TTVideoEngine media loader listener (not served by any registry): loader errors, logs, progress and key lookups.
package com.ss.ttvideoengine;

import org.json.JSONObject;

import java.util.Map;

public interface e_2 {
    void a(String key, int ret, com.ss.ttvideoengine.utils.b error);

    void a(int what, long code, long parameter, String info);

    void a(int eventType, String format, JSONObject logs);

    void a(d_2.c progress);

    String a(String mdlKey);

    String a(String materialId, Resolution resolution);

    String a(Map<String, String> headers, String materialId, Resolution resolution);
}
