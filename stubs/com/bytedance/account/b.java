// Stand-in for the account plugin's login check (obfuscated name; AccountPlugin.isLoggedIn, not in the build yet, makes the same check): the flag the plugin keeps in preferences.
package com.bytedance.account;

import android.content.Context;

public class b {

    public static boolean b(Context context) {
        return context != null && context.getSharedPreferences("account_user_info", Context.MODE_PRIVATE).getBoolean("isLogin", false);
    }
}
