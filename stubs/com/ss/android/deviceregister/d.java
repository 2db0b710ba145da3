// Stand-in for the device register SDK under its obfuscated name (not served by any registry): a is DeviceRegisterManager.OnDeviceConfigUpdateListener.
package com.ss.android.deviceregister;

public class d {
    public interface a extends DeviceRegisterManager.OnDeviceConfigUpdateListener {
    }
}
