// Stand-in for the passport (account) SDK's entry point (private SDK, not served by any registry): init keeps the app's config, whose host the sign-in stand-in sets its session cookie for.
package com.ss.android.account;

import com.ss.android.b_2;

public class AccountSdk {
    private static b_2 config;

    public static void init(b_2 config) {
        AccountSdk.config = config;
    }

    public static b_2 config() {
        return config;
    }
}
