// Stand-in for the passport (account) SDK's account API (private SDK, not served by any registry): logout.
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.api.a.a;
import com.bytedance.sdk.account.api.a.c;

public interface e {
    void a(a<c> callback);
}
