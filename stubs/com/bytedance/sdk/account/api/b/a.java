// Stand-in for the passport (account) SDK's session renewal callback (private SDK, not served by any registry).
package com.bytedance.sdk.account.api.b;

public abstract class a extends b<com.bytedance.sdk.account.api.d.a> {
}
