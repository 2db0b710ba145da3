// Stand-in for the passport (account) SDK's response with a payload (private SDK, not served by any registry).
package com.bytedance.sdk.account.api.a;

public class d<T> extends b {
    public T f;
}
