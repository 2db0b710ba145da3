// Stand-in for the AppLog common event helper (not served by any registry): keeps the version it is given.
package com.ss.android.common.b;

public class b {
    public static void a(String versionName, int versionCode) { }
}
