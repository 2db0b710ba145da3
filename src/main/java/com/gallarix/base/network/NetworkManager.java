package com.gallarix.base.network;

import com.gallarix.base.app.AppHelper;

public class NetworkManager {

    /**
     * The Cronet engine comes as a plug-in: once it is installed, TTNet is set up again to take it up.
     */
    public static void onCronetPluginInstalled() {
        TTNetInitializer.init(AppHelper.getApplication());
    }
}
