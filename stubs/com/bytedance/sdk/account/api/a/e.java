// Stand-in for the passport (account) SDK's third-party (WeChat) sign-in response (private SDK, not served by any registry): the user, the server's message and the key of a conflicting profile (none here).
package com.bytedance.sdk.account.api.a;

public class e extends b {
    public com.bytedance.sdk.account.g.b f;
    public String g;

    public String b() {
        return null;
    }
}
