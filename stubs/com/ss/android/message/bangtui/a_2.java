// Stand-in for the push SDK's bang-tui message filter (private SDK, not served by any registry): claims no message.
package com.ss.android.message.bangtui;

import android.content.Context;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    public static a_2 a() { return sInstance; }

    public boolean a(Context context, String rawMsg) { return false; }
}
