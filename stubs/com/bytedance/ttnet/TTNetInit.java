// Stand-in for TTNet's init entry (private SDK, not served by any registry): TTNet's own config fetch is not stood in, so the requests take nothing from the config here.
package com.bytedance.ttnet;

import android.content.Context;

public class TTNetInit {
    private static volatile c_2 config;

    /** Sets TTNet up with the app's config. */
    public static void a(Context context, c_2 config) {
        TTNetInit.config = config;
    }

    /** Called when an activity resumes. */
    public static void a(Context context) {
    }
}
