// Stand-in for the crash reporter SDK's entry (not served by any registry): keeps the provider and callbacks, reports nothing.
package com.bytedance.crash;

import android.content.Context;

public class f_2 {
    private static c_2 sParams;

    public static void a(Context context, c_2 params, boolean javaCrash, boolean nativeCrash, boolean anr) {
        sParams = params;
    }

    public static void a(ICrashCallback callback, CrashType type) {
    }
}
