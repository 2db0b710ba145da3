// Stand-in for the TTNet SDK's user-agent holder (not served by any registry).
package com.bytedance.ttnet;

public class d_2 {
    private static String sUserAgent;

    public static void a(String userAgent) { sUserAgent = userAgent; }
}
