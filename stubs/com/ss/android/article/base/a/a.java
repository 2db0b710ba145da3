// Stand-in for the app-start trace of the article base SDK (not served by any registry): nothing is traced.
package com.ss.android.article.base.a;

public class a {
    public static void a(String label) { }

    public static void a() { }
}
