// Stand-in for the TTNet SDK's user-agent holder (not served by any registry): the User-Agent requests are sent with.
package com.bytedance.ttnet;

public class d_2 {
    private static volatile String sUserAgent;

    public static void a(String userAgent) { sUserAgent = userAgent; }

    public static String a() { return sUserAgent; }
}
