// Stand-in for the SmartRouter SDK (not served by any registry): keeps its schemes, routes nothing.
package com.bytedance.router;

import android.content.Context;

public class SmartRouter {
    private static final RouterConfig sConfig = new RouterConfig();

    public static void init(Context context) { }

    public static void setDebug(boolean debug) { }

    public static RouterConfig configRouter(String scheme) {
        sConfig.scheme = scheme;
        return sConfig;
    }

    public static class RouterConfig {
        String scheme;
        String[] otherSchemes;

        public RouterConfig setOtherSchemes(String[] schemes) {
            otherSchemes = schemes;
            return this;
        }
    }
}
