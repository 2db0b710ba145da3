// Stand-in for the passport (account) SDK's account event listener (private SDK, not served by any registry).
package com.bytedance.sdk.account.api;

public abstract class b_2 {
    public abstract void a(a_2 event);
}
