// Stand-in for the common ProcessUtils (not served by any registry): the name of this process.
package com.ss.android.common.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

public class ProcessUtils {
    public static String getProcessName(Context context) {
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : context.getPackageName();
    }
}
