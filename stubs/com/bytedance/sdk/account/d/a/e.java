// Stand-in for the passport (account) SDK's payload of the password sign-in (private SDK, not served by any registry).
package com.bytedance.sdk.account.d.a;

public class e {
}
