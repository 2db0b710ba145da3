// Stand-in for the AppLog analytics SDK (not served by any registry): records nothing; the device ids are the device register's, and its config listener hears when they come.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Build;

import com.ss.android.deviceregister.DeviceRegisterManager;

import org.json.JSONObject;

public class AppLog {
    private static final AppLog sInstance = new AppLog();
    private static String sUserId;
    private boolean mNewUserMode;

    public static AppLog getInstance(Context context) { return sInstance; }

    public void setNewUserMode(boolean newUserMode) { mNewUserMode = newUserMode; }

    public boolean isNewUserMode() { return mNewUserMode; }

    /** No signing hash is computed here. */
    public static String getSigHash(Context context) { return null; }

    public static String getRomInfo() { return Build.DISPLAY; }

    public static void b(boolean value) { }

    public static void setCustomerHeader(android.os.Bundle header) { }

    public static String j() { return sUserId; }

    /** The ids the device register was given; null until then. */
    public static String getServerDeviceId() { return DeviceRegisterManager.getDeviceId(); }

    public static String getInstallId() { return DeviceRegisterManager.getInstallId(); }

    public static void recordMiscLog(Context context, String logType, JSONObject log) { }

    public static void onEvent(Context context, String category, String tag, String label, long value, long extValue,
                               JSONObject extJson) { }

    /** Keeps the listener: it is told of a config update once the device register has the ids (at once when it has). */
    public static void setConfigUpdateListener(final ConfigUpdateListener listener) {
        DeviceRegisterManager.addOnDeviceConfigUpdateListener(new DeviceRegisterManager.OnDeviceConfigUpdateListener() {
            @Override
            public void onRemoteConfigUpdate(boolean hasConfig, boolean didUpdate) { }

            @Override
            public void onDidLoadLocally(boolean hasCache) {
                if (hasCache) {
                    listener.onConfigUpdate();
                }
            }

            @Override
            public void onDeviceRegistrationInfoChanged(String deviceId, String installId) {
                listener.onConfigUpdate();
            }
        });
    }

    public interface ConfigUpdateListener {
        void onConfigUpdate();

        void onRemoteConfigUpdate(boolean success);
    }

    public interface i {
        boolean getEncryptSwitch();

        boolean getEventV3Switch();

        boolean getRecoverySwitch();
    }

    public interface ILogSessionHook {
        void onLogSessionStart(long sessionId);

        void onLogSessionBatchEvent(long sessionId, String sessionToken, JSONObject json);

        void onLogSessionTerminate(long sessionId, String sessionToken, JSONObject json);
    }
}
