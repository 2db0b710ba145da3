// Stand-in for the VideoShop player SDK's initializer (not served by any registry).
package com.ss.android.videoshop.config;

import android.content.Context;

public class VideoShopInitializer {
    public static void init(Context context) { }
}
