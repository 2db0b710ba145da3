// Stand-in for the common ToolUtils (not served by any registry): isMainProcess and a package's launch intent.
package com.ss.android.common.util;

import android.content.Context;
import android.content.Intent;

public class d {
    public static boolean b(Context context) { return AppUtils.isMainProcess(context); }

    public static Intent a(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}
