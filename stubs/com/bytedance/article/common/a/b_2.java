// Stand-in for the monitor SDK's image monitor (not served by any registry): records nothing.
package com.bytedance.article.common.a;

import org.json.JSONObject;

public class b_2 {
    private static final b_2 sInstance = new b_2();

    public static b_2 b() { return sInstance; }

    public void a(String url, int status, String error, long taskId, JSONObject extra) { }
}
