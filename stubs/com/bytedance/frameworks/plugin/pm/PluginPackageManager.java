// Stand-in for the Mira plug-in host's package manager (not served by any registry): no plug-in is installed here.
package com.bytedance.frameworks.plugin.pm;

import java.util.Collections;
import java.util.List;

public class PluginPackageManager {
    public static List<String> getInstalledPackageNames() {
        return Collections.emptyList();
    }

    public static int getInstalledPluginVersion(String packageName) {
        return -1;
    }

    public static int getPluginStatus(String packageName) {
        return 0;
    }
}
