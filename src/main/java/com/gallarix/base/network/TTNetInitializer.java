package com.gallarix.base.network;

import android.content.Context;

import com.bytedance.ttnet.TTNetInit;

public class TTNetInitializer {

    /**
     * Sets TTNet up with the app's hosts and callbacks.
     */
    public static void init(Context context) {
        TTNetInit.a(context, NetworkHostConfig.getInstance());
    }
}
