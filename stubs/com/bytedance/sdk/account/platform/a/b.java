// Stand-in for the passport (account) SDK's one-key sign-in error (private SDK, not served by any registry): code and message.
package com.bytedance.sdk.account.platform.a;

public class b {
    public int a;
    public String b;

    public b(int code, String message) {
        a = code;
        b = message;
    }
}
