// Stand-in for the passport (account) SDK's callback to bind a phone (with a profile) (private SDK, not served by any registry).
package com.bytedance.sdk.account.d.b.a;

public abstract class a extends com.bytedance.sdk.account.api.b.b<com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.a>> {
}
