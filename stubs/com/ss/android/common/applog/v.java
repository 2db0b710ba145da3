// Stand-in for the AppLog SDK's instance holder (not served by any registry): keeps the session hook (the built instance x tells it of its sessions) and instance.
package com.ss.android.common.applog;

public class v {
    static volatile AppLog.ILogSessionHook sSessionHook;
    private static x sInstance;

    public static String b() { return null; }

    public static void a(AppLog.ILogSessionHook hook) { sSessionHook = hook; }

    public static void a(x instance) { sInstance = instance; }
}
