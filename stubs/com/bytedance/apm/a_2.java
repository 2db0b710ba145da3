// Stand-in for the APM SDK's entry (not served by any registry): keeps the configs it is given, monitors nothing.
package com.bytedance.apm;

import android.content.Context;

public class a_2 {
    private static final a_2 sInstance = new a_2();

    private com.bytedance.apm.c.b mInitConfig;
    private com.bytedance.apm.c.c mStartConfig;

    public static a_2 a() { return sInstance; }

    public void a(Context context, com.bytedance.apm.c.b initConfig) { mInitConfig = initConfig; }

    public void a(com.bytedance.apm.c.c startConfig) { mStartConfig = startConfig; }
}
