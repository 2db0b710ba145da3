// Stand-in for the AppLog event (v3) helper (not served by any registry): records no event.
package com.ss.android.common.b;

import org.json.JSONObject;

public class a {
    public static void a(String event, JSONObject params) { }
}
