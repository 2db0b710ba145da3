// Stand-in for the passport (account) SDK's user data (private SDK, not served by any registry): user id, new-user flag and the third-party accounts bound to the user.
package com.bytedance.sdk.account.g;

import java.util.LinkedHashMap;
import java.util.Map;

public class b {
    private final long userId;
    private final boolean newUser;
    private final Map<String, com.ss.android.a.b.a> connects = new LinkedHashMap<>();

    public b(long userId, boolean newUser) {
        this.userId = userId;
        this.newUser = newUser;
    }

    public long d() {
        return userId;
    }

    public Map<String, com.ss.android.a.b.a> e() {
        return connects;
    }

    public boolean f() {
        return newUser;
    }
}
