// Stand-in for the passport (account) SDK's callback to change the phone number (private SDK, not served by any registry).
package com.bytedance.sdk.account.d.b.a;

public abstract class c extends com.bytedance.sdk.account.api.b.b<com.bytedance.sdk.account.api.a.d<com.bytedance.sdk.account.d.a.c>> {
}
