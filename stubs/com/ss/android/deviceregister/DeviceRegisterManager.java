// Stand-in for the device register SDK (not served by any registry): registers the device once with the server
// the app configures (through the app's network client), keeps the ids it hands out, and tells the listeners.
package com.ss.android.deviceregister;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bytedance.common.utility.i;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceRegisterManager {
    public interface OnDeviceConfigUpdateListener {
        void onRemoteConfigUpdate(boolean hasConfig, boolean didUpdate);

        void onDidLoadLocally(boolean hasCache);

        void onDeviceRegistrationInfoChanged(String deviceId, String installId);
    }

    private static final String PREFS = "device_register";
    private static final List<OnDeviceConfigUpdateListener> sListeners = new CopyOnWriteArrayList<>();
    /** The application the listeners belong to: a new one (a new process under test) starts a new list. */
    private static Application sApplication;
    private static volatile String sDeviceId;
    private static volatile String sInstallId;
    private static volatile String sClientUdid;
    /** Whether the ids came from this launch's registration (true) or from the stored ones (false). */
    private static volatile boolean sRegistered;

    public static String getDeviceId() { return sDeviceId; }

    public static String getInstallId() { return sInstallId; }

    /** The client's own id, made on the first launch. */
    public static String getClientUdid() { return sClientUdid; }

    /** A listener added once the ids are there is told at once, as the earlier ones were. */
    public static synchronized void addOnDeviceConfigUpdateListener(OnDeviceConfigUpdateListener listener) {
        if (sApplication != ActivityThread.currentApplication()) {
            sApplication = ActivityThread.currentApplication();
            sListeners.clear();
        }
        sListeners.add(listener);
        if (sDeviceId != null) {
            notify(listener);
        }
    }

    /**
     * Loads the stored ids; without them, registers the device on a worker thread with the first register URL
     * that answers, stores the ids it is given and tells the listeners.
     */
    public static void start(Context context, String[] registerUrls) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sClientUdid = prefs.getString("clientudid", UUID.randomUUID().toString());
        prefs.edit().putString("clientudid", sClientUdid).apply();
        sDeviceId = prefs.getString("device_id", null);
        sInstallId = prefs.getString("install_id", null);
        sRegistered = false;
        if (sDeviceId != null) {
            for (OnDeviceConfigUpdateListener listener : sListeners) {
                notify(listener);
            }
            return;
        }
        for (OnDeviceConfigUpdateListener listener : sListeners) {
            listener.onDidLoadLocally(false);
        }
        new Thread(() -> register(prefs, sClientUdid, registerUrls), "device-register").start();
    }

    private static void register(SharedPreferences prefs, String clientId, String[] registerUrls) {
        for (String url : registerUrls) {
            try {
                JSONObject header = new JSONObject().put("clientudid", clientId).put("os", "Android");
                byte[] body = new JSONObject().put("header", header).toString().getBytes(StandardCharsets.UTF_8);
                JSONObject answer = new JSONObject(i.a().a(url, body, false, "application/json", true));
                String deviceId = answer.optString("device_id");
                String installId = answer.optString("install_id");
                if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(installId)) {
                    prefs.edit().putString("device_id", deviceId).putString("install_id", installId).apply();
                    sInstallId = installId;
                    sRegistered = true;
                    sDeviceId = deviceId;
                    for (OnDeviceConfigUpdateListener listener : sListeners) {
                        notify(listener);
                    }
                    return;
                }
            } catch (Exception e) {
                // the next URL is tried
            }
        }
    }

    private static void notify(OnDeviceConfigUpdateListener listener) {
        if (sRegistered) {
            listener.onDeviceRegistrationInfoChanged(sDeviceId, sInstallId);
            listener.onRemoteConfigUpdate(true, true);
        } else {
            listener.onDidLoadLocally(true);
        }
    }
}
