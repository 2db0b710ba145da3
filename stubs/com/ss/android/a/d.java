// Stand-in for the passport (account) SDK's third-party bind listener (private SDK, not served by any registry): a conflict with another account, a failure, a success.
package com.ss.android.a;

import com.bytedance.sdk.account.api.a.e;

public interface d {
    void a(e response, String mobile, String extra, String message);

    void a(e response);

    void b(e response);
}
