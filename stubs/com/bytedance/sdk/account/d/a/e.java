// Stand-in for the passport (account) SDK's payload of the password sign-in (private SDK, not served by any registry): the user.
package com.bytedance.sdk.account.d.a;

public class e {
    private final com.bytedance.sdk.account.g.b user;

    public e(com.bytedance.sdk.account.g.b user) {
        this.user = user;
    }

    public com.bytedance.sdk.account.g.b b() {
        return user;
    }
}
