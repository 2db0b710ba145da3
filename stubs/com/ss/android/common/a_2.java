// Stand-in for the common API-answer check (not served by any registry): an answer succeeded when its message is "success".
package com.ss.android.common;

import org.json.JSONObject;

public class a_2 {
    public static boolean a(JSONObject answer) { return answer != null && "success".equals(answer.optString("message")); }
}
