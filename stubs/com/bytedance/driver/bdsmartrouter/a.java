// Stand-in for the smart-router SDK (not served by any registry): routes nowhere.
package com.bytedance.driver.bdsmartrouter;

public class a {

    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    /** Routes a deep link. */
    public void a(String url) {
    }

    /** Clears the deep-link handler. */
    public void b() {
    }
}
