// Stand-in for the wake SDK's waker (private SDK, not served by any registry): wakes nothing.
package cn.jiguang.wakesdk.c;

import android.content.Context;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    public static a_2 a() { return sInstance; }

    public void a(Context context) { }
}
