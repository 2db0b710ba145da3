// Stand-in for the push SDK's start hook (not served by any registry).
package com.ss.android.pushmanager.a;

import android.content.Context;

public class c {
    public static void a(Context context) { }
}
