// Stand-in for the passport (account) SDK's payload of bind a phone (with a profile) (private SDK, not served by any registry): the user.
package com.bytedance.sdk.account.d.a;

public class a {
    public com.bytedance.sdk.account.g.b e;
}
