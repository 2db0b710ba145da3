// Stand-in for the Mira plug-in host's Application (not served by any registry): a plain Application.
package com.bytedance.frameworks.plugin;

import android.app.Application;

public class PluginApplication extends Application {
    public void setAutoHook(boolean autoHook) {
    }
}
