// Stand-in for the passport account SDK's entry (not served by any registry): the signed-in session and the account APIs, all kept by AccountStandIn; settings are taken and not used.
package com.bytedance.sdk.account.b;

import android.content.Context;

import com.bytedance.sdk.account.api.e;
import com.bytedance.sdk.account.api.g;

import org.json.JSONObject;

public class d {
    private static final d sInstance = new d();

    public static d b(Context context) { return sInstance; }

    public void a(JSONObject settings) { }

    public static AccountStandIn a() {
        return AccountStandIn.INSTANCE;
    }

    public static e a(Context context) {
        return AccountStandIn.INSTANCE;
    }

    public static g c(Context context) {
        return AccountStandIn.INSTANCE;
    }
}
