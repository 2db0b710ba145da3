// Stand-in for the AppLog analytics SDK's agent (not served by any registry): no device is registered, so there is no server device id.
package com.ss.android.common.applog;

public class TeaAgent {
    public static String getServerDeviceId() { return null; }
}
