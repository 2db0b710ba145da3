// Stand-in for the AppLog SDK's NetUtil (not served by any registry): the common request parameters are the platform and OS of this device and the app's ids and versions from the app context AppLog is built with; no error is classified.
package com.ss.android.common.applog;

import android.net.Uri;
import android.os.Build;

import com.ss.android.common.AppContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class NetUtil {
    static AppContext sAppContext;

    public static void putCommonParams(Map<String, String> params, boolean forRequest) {
        if (sAppContext != null) {
            params.put("aid", String.valueOf(sAppContext.getAid()));
            params.put("version_code", String.valueOf(sAppContext.getVersionCode()));
            params.put("update_version_code", String.valueOf(sAppContext.getUpdateVersionCode()));
        }
        if (AppLog.getServerDeviceId() != null) {
            params.put("device_id", AppLog.getServerDeviceId());
        }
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
