// Stand-in for the passport (account) SDK's SMS-code check response (private SDK, not served by any registry).
package com.bytedance.sdk.account.api.a;

public class f extends b {
}
