// Stand-in for the AppLog analytics SDK's agent (not served by any registry): the server device id is the device register's; page events and misc logs are not recorded.
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

public class TeaAgent {
    public static String getServerDeviceId() { return AppLog.getServerDeviceId(); }

    public static void onActivityCreate(Activity activity) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void recordMiscLog(Context context, String logType, JSONObject log) { }
}
