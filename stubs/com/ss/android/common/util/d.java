// Stand-in for the common ToolUtils (not served by any registry): isMainProcess.
package com.ss.android.common.util;

import android.content.Context;

public class d {
    public static boolean b(Context context) { return AppUtils.isMainProcess(context); }
}
