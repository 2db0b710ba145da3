// Stand-in for the video settings SDK (not served by any registry): its settings client; it fetches nothing, so no update arrives.
package com.bytedance.ttvideosetting;

import android.content.Context;

public class c {
    private static final c INSTANCE = new c();

    public static c a(Context context) {
        return INSTANCE;
    }

    public void a(boolean debug) { }

    public void a(b listener) { }
}
