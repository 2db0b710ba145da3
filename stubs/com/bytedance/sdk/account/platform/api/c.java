// Stand-in for the passport (account) SDK's carrier one-key sign-in service (private SDK, not served by any registry): the phone number the carrier gives, and the sign-in with it.
package com.bytedance.sdk.account.platform.api;

public interface c {
    void a(com.bytedance.sdk.account.platform.a.a callback);

    void b(com.bytedance.sdk.account.platform.b callback);
}
