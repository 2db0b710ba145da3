// Stand-in for a common util helper (not served by any registry): b(Context) taken as the main-process check, as LoginManager gates AppLog's header with it.
package com.ss.android.common.util;

import android.content.Context;

public class e {
    public static boolean b(Context context) { return AppUtils.isMainProcess(context); }
}
