// Stand-in for the monitor SDK's log (private SDK, not served by any registry): nothing is reported.
package com.bytedance.article.common.a;

import org.json.JSONObject;

public class d {

    public static void a(String tag, JSONObject json) {
    }

    public static void a(boolean enable) {
    }

    public static void a(String serviceName, int status, JSONObject extra) {
    }

    public static void a(String serviceName, int status, JSONObject extra, JSONObject header) {
    }
}
