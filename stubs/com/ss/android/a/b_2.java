// Stand-in for the passport (account) SDK's full user info (private SDK, not served by any registry): screen name, gender, avatar and the raw data with the mobile number; the stand-in knows no name or avatar.
package com.ss.android.a;

import org.json.JSONException;
import org.json.JSONObject;

public class b_2 extends com.bytedance.sdk.account.g.b {
    public String g;
    public int y;
    private final JSONObject data = new JSONObject();

    public b_2(long userId, boolean newUser, String mobile) {
        super(userId, newUser);
        try {
            data.put("mobile", mobile);
        } catch (JSONException impossible) {
        }
    }

    public String i() {
        return null;
    }

    public String h() {
        return null;
    }

    public JSONObject b() {
        return data;
    }
}
