// Stand-in for the Mira plug-in framework's process helper (not served by any registry): there is no plug-in process.
package com.bytedance.frameworks.plugin.helper;

import android.content.Context;

public class ProcessHelper {
    public static boolean isPluginProcess(Context context) { return false; }
}
