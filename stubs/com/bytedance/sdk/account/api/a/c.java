// Stand-in for the passport (account) SDK's logout response (private SDK, not served by any registry).
package com.bytedance.sdk.account.api.a;

public class c extends b {
}
