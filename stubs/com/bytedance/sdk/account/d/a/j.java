// Stand-in for the passport (account) SDK's payload of sending an SMS code (private SDK, not served by any registry).
package com.bytedance.sdk.account.d.a;

public class j {
}
