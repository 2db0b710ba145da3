// Stand-in for the passport (account) SDK's entry point (private SDK, not served by any registry): init takes the app's config and does nothing more.
package com.ss.android.account;

import com.ss.android.b_2;

public class AccountSdk {
    public static void init(b_2 config) {
    }
}
