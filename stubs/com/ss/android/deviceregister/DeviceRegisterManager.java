// Stand-in for the device register SDK (not served by any registry): the device-config listener it calls.
package com.ss.android.deviceregister;

public class DeviceRegisterManager {
    public interface OnDeviceConfigUpdateListener {
        void onRemoteConfigUpdate(boolean hasConfig, boolean didUpdate);

        void onDidLoadLocally(boolean hasCache);

        void onDeviceRegistrationInfoChanged(String deviceId, String installId);
    }
}
