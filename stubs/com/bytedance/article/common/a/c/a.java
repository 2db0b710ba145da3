// Stand-in for the monitor SDK's exception report (private SDK, not served by any registry): nothing is reported.
package com.bytedance.article.common.a.c;

public class a {

    public static void a(Throwable throwable) {
    }

    public static void a(String message) {
    }
}
