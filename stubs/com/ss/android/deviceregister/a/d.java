// Stand-in for the device register SDK's build info (not served by any registry): channel and release build.
package com.ss.android.deviceregister.a;

public class d {
    public static String d() { return "local"; }

    public static String a() { return ""; }
}
