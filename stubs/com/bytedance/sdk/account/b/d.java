// Stand-in for the passport account SDK's settings hook (not served by any registry): takes settings and does nothing with them.
package com.bytedance.sdk.account.b;

import android.content.Context;

import org.json.JSONObject;

public class d {
    private static final d sInstance = new d();

    public static d b(Context context) { return sInstance; }

    public void a(JSONObject settings) { }
}
