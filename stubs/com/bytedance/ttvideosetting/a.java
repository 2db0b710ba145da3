// Stand-in for the video settings SDK (not served by any registry): its settings store; nothing is stored.
package com.bytedance.ttvideosetting;

import android.content.Context;

public class a {
    private static final a INSTANCE = new a();

    public static a a(Context context) {
        return INSTANCE;
    }
}
