// Stand-in for the passport (account) SDK's callback (private SDK, not served by any registry): the answer of an account call.
package com.bytedance.sdk.account.api.a;

public interface a<T> {
    void a(T response);
}
