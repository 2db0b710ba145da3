// Stand-in for the passport (account) SDK's account event (private SDK, not served by any registry): what changed (0 signed in, 1 signed out).
package com.bytedance.sdk.account.api;

public class a_2 {
    public final int a;

    public a_2(int type) {
        a = type;
    }
}
