package com.gallarix.security;

import android.app.Application;

/**
 * The security settings of this app, set once the device is registered: the app id, the
 * test-environment switch, and the device and install ids.
 */
public class SecurityHelper {

    private Application application;
    private int appId;
    private boolean boeEnabled;
    private String deviceId;
    private String installId;

    private static class InstanceHolder {
        private static final SecurityHelper INSTANCE = new SecurityHelper();
    }

    public static SecurityHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Application application, int appId, boolean boeEnabled) {
        this.application = application;
        this.appId = appId;
        this.boeEnabled = boeEnabled;
    }

    public void updateDeviceInfo(String deviceId, String installId) {
        this.deviceId = deviceId;
        this.installId = installId;
    }
}
