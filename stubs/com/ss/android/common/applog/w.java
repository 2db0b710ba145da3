// Stand-in for the AppLog SDK's device-config listener registry (not served by any registry): keeps the listener.
package com.ss.android.common.applog;

import com.ss.android.deviceregister.DeviceRegisterManager;

public class w {
    private static DeviceRegisterManager.OnDeviceConfigUpdateListener sListener;

    public static void a(DeviceRegisterManager.OnDeviceConfigUpdateListener listener) { sListener = listener; }
}
