// Stand-in for the AppLog SDK's device-config listener registry (not served by any registry): keeps every listener.
package com.ss.android.common.applog;

import com.ss.android.deviceregister.DeviceRegisterManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class w {
    private static final List<DeviceRegisterManager.OnDeviceConfigUpdateListener> sListeners = new CopyOnWriteArrayList<>();

    public static void a(DeviceRegisterManager.OnDeviceConfigUpdateListener listener) { sListeners.add(listener); }
}
