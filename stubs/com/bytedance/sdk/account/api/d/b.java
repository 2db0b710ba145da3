// Stand-in for the passport (account) SDK's one-key sign-in response (private SDK, not served by any registry): the user.
package com.bytedance.sdk.account.api.d;

public class b extends com.bytedance.sdk.account.api.a.b {
    private com.bytedance.sdk.account.g.b user;

    public com.bytedance.sdk.account.g.b b() {
        return user;
    }
}
