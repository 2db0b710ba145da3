// Stand-in for the APM SDK's global switches (not served by any registry): keeps the live-build flag.
package com.bytedance.apm;

public class c_2 {
    private static boolean sOnline;

    public static void a(boolean online) { sOnline = online; }
}
