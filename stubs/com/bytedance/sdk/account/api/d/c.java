// Stand-in for the passport (account) SDK's ticket switch response (private SDK, not served by any registry).
package com.bytedance.sdk.account.api.d;

public class c extends com.bytedance.sdk.account.api.a.b {
}
