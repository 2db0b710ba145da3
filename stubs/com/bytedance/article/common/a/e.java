// Stand-in for the monitor SDK's ensure log (not served by any registry): nothing is reported.
package com.bytedance.article.common.a;

public class e {
    public static void b(String tag, String message) { }
}
