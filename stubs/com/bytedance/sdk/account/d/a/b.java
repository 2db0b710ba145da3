// Stand-in for the passport (account) SDK's payload of bind a phone (private SDK, not served by any registry): the user.
package com.bytedance.sdk.account.d.a;

public class b {
    public com.bytedance.sdk.account.g.b f;
}
