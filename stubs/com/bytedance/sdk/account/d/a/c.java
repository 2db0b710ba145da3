// Stand-in for the passport (account) SDK's payload of change the phone number (private SDK, not served by any registry): the user.
package com.bytedance.sdk.account.d.a;

public class c {
    public com.bytedance.sdk.account.g.b e;
}
