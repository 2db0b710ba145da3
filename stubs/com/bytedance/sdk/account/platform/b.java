// Stand-in for the passport (account) SDK's one-key sign-in callback (private SDK, not served by any registry): the signed-in user, or an error.
package com.bytedance.sdk.account.platform;

import android.content.Context;

public abstract class b {
    public b(Context context) {
    }

    public abstract void a(com.bytedance.sdk.account.api.d.b response);

    public abstract void b(com.bytedance.sdk.account.platform.a.b error);
}
