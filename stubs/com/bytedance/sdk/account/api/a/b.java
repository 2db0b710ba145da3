// Stand-in for the passport (account) SDK's base response (private SDK, not served by any registry): success, error code, message.
package com.bytedance.sdk.account.api.a;

public class b {
    public boolean a;
    public int b;
    public String c;
}
