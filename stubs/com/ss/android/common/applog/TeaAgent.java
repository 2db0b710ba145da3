// Stand-in for the AppLog analytics SDK's agent (not served by any registry): no device is registered, so there is no server device id; page events are not recorded, nor the A/B SDK version.
package com.ss.android.common.applog;

import android.app.Activity;
import android.content.Context;

public class TeaAgent {
    public static String getServerDeviceId() { return null; }

    public static void onActivityCreate(Activity activity) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void setAbSDKVersion(String abVersion) { }
}
