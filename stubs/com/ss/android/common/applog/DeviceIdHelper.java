// Stand-in for the AppLog SDK's device id helper (not served by any registry): the id AppLog holds.
package com.ss.android.common.applog;

public class DeviceIdHelper {
    public static String getDeviceId() {
        return AppLog.getServerDeviceId();
    }
}
