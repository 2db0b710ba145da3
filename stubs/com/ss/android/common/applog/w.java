// Stand-in for the AppLog SDK's device-config listener registry (not served by any registry): hands each listener to the device register.
package com.ss.android.common.applog;

import com.ss.android.deviceregister.DeviceRegisterManager;

public class w {
    public static void a(DeviceRegisterManager.OnDeviceConfigUpdateListener listener) {
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(listener);
    }
}
