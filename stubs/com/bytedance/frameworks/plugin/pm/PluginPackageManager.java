// Stand-in for the Mira plug-in framework's package manager (not served by any registry): no plug-in is installed.
package com.bytedance.frameworks.plugin.pm;

import java.util.Collections;
import java.util.List;

public class PluginPackageManager {
    public static List<String> getInstalledPackageNames() { return Collections.emptyList(); }

    public static int getInstalledPluginVersion(String packageName) { return 0; }

    public static int getPluginStatus(String packageName) { return 0; }
}
