// Stand-in for the passport (account) SDK's callback to check an SMS code (private SDK, not served by any registry).
package com.bytedance.sdk.account.d.b.a;

public abstract class h extends com.bytedance.sdk.account.api.b.b<com.bytedance.sdk.account.api.a.f> {
}
