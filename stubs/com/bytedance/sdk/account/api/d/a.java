// Stand-in for the passport (account) SDK's session renewal response (private SDK, not served by any registry): the user, or the error code as text.
package com.bytedance.sdk.account.api.d;

public class a extends com.bytedance.sdk.account.api.a.b {
    public com.bytedance.sdk.account.g.b g;
    public String f;
}
