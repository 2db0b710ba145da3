// Stand-in for the AppLog SDK's NetUtil (not served by any registry): the common request parameters are the platform and OS of this device; no error is classified.
package com.ss.android.common.applog;

import android.net.Uri;
import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetUtil {
    public static void putCommonParams(Map<String, String> params, boolean forRequest) {
        params.put("device_platform", "android");
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
    }

    /** The url with the common parameters added to its query. */
    public static String addCommonParams(String url, boolean forRequest) {
        Map<String, String> params = new LinkedHashMap<>();
        putCommonParams(params, forRequest);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.appendQueryParameter(param.getKey(), param.getValue());
        }
        return builder.build().toString();
    }

    public static int checkHttpRequestException(Throwable e, String[] logInfo) { return 0; }
}
