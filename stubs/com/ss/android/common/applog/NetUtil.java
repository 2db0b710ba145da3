// Stand-in for the AppLog SDK's NetUtil (not served by any registry): the common request parameters are the platform and OS of this device; no error is classified.
package com.ss.android.common.applog;

import android.os.Build;

import java.util.Map;

public class NetUtil {
    public static void putCommonParams(Map<String, String> params, boolean forRequest) {
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
    }

    public static int checkHttpRequestException(Throwable e, String[] logInfo) { return 0; }
}
