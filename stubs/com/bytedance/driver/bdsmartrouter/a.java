// Stand-in for the smart-router SDK (not served by any registry): keeps the deep link handed to it until cleared.
package com.bytedance.driver.bdsmartrouter;

public class a {

    private static final a INSTANCE = new a();

    private String pendingUrl;

    public static a a() {
        return INSTANCE;
    }

    /** Routes a deep link; here it is only kept. */
    public void a(String url) {
        pendingUrl = url;
    }

    /** Clears the deep-link handler. */
    public void b() {
        pendingUrl = null;
    }

    public String getPendingUrl() {
        return pendingUrl;
    }
}
