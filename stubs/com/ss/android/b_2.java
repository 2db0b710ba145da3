// Stand-in for the passport (account) SDK's config (private SDK, not served by any registry): context, debug flags, host and network client the app gives it.
package com.ss.android;

import android.content.Context;

import com.bytedance.sdk.account.c_2;

public interface b_2 {
    Context c();

    boolean a();

    boolean b();

    String d();

    c_2 e();
}
