// Stand-in for the AppLog analytics SDK's agent (not served by any registry): the device ids are the device register's; page events, misc logs and the A/B SDK version are not recorded.
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONObject;

public class TeaAgent {
    public static String getServerDeviceId() { return AppLog.getServerDeviceId(); }

    public static String getInstallId() { return AppLog.getInstallId(); }

    public static String getClientUDID() { return DeviceRegisterManager.getClientUdid(); }

    public static void onActivityCreate(Activity activity) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void recordMiscLog(Context context, String logType, JSONObject log) { }

    public static void setAbSDKVersion(String abVersion) { }
}
