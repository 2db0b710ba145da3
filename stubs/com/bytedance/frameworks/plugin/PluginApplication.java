// Stand-in for the Mira plug-in host's Application (not served by any registry): a plain Application.
package com.bytedance.frameworks.plugin;

import android.app.Application;

public class PluginApplication extends Application {
    private static PluginApplication app;

    public PluginApplication() {
        app = this;
    }

    public static Application getAppContext() {
        return app;
    }

    public void setAutoHook(boolean autoHook) {
    }
}
