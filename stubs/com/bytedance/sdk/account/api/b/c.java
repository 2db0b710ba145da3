// Stand-in for the passport (account) SDK's ticket switch callback (private SDK, not served by any registry): success and error apart.
package com.bytedance.sdk.account.api.b;

public interface c<T> {
    void a(T response);

    void a(T response, int error);
}
