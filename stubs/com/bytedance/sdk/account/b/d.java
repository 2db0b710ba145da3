// Stand-in for the passport account SDK's entry (not served by any registry): takes settings and does nothing with them; the passport server is not stood in, so a logout succeeds at once.
package com.bytedance.sdk.account.b;

import android.content.Context;

import com.bytedance.sdk.account.api.a.c;
import com.bytedance.sdk.account.api.e;

import org.json.JSONObject;

public class d {
    private static final d sInstance = new d();

    public static d b(Context context) { return sInstance; }

    public void a(JSONObject settings) { }

    public static e a(Context context) {
        return callback -> {
            c response = new c();
            response.a = true;
            callback.a(response);
        };
    }
}
