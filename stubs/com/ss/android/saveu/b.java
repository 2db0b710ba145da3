// Stand-in for the SaveU hot-patch SDK's plug-in status and stage codes (not served by any registry).
package com.ss.android.saveu;

public class b {
    public static final int a = 1;
    public static final int b = 2;

    public static final int d = 1;
    public static final int f = 2;
    public static final int h = 3;
}
