// Stand-in for the settings SDK's JSON value conversion (not served by any registry): a boolean setting may be served as a boolean, a number or a string.
package com.bytedance.news.common.settings.a;

import org.json.JSONObject;

public class d {
    public static boolean a(JSONObject json, String key) {
        Object value = json.opt(key);
        return value instanceof Number ? ((Number) value).intValue() != 0 : json.optBoolean(key);
    }
}
