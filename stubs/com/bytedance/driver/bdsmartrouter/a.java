// Stand-in for the smart-router SDK (not served by any registry): hands a deep link to the running Flutter view as a route.
package com.bytedance.driver.bdsmartrouter;

import io.flutter.view.FlutterView;

public class a {

    private static final a INSTANCE = new a();

    private FlutterView view;

    public static a a() {
        return INSTANCE;
    }

    /** Routes a deep link: the running Flutter view pushes it as a route (flutter/navigation pushRoute). */
    public void a(String url) {
        view = FlutterView.running();
        if (view != null) {
            view.pushRoute(url);
        }
    }

    /** Clears the deep-link handler: the view is dropped. */
    public void b() {
        view = null;
    }
}
