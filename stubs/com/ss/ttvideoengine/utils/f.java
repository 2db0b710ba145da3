// Stand-in for the TTVideoEngine file utilities (not served by any registry): the app's cache folder.
package com.ss.ttvideoengine.utils;

import android.content.Context;

public class f {
    public static String a(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
