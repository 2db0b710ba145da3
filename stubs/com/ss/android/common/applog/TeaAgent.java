// Stand-in for the AppLog analytics SDK's agent (not served by any registry): no device is registered, so there is no server device id, install id nor client UDID; page events are not recorded.
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;

public class TeaAgent {
    public static String getServerDeviceId() { return null; }

    public static String getInstallId() { return null; }

    public static String getClientUDID() { return null; }

    public static void onActivityCreate(Activity activity) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }
}
