/*
 * Serves the "project_mode" Flutter channel: it reports build details, switches the server host,
 * toggles AppLog's new-user mode and configures event verification. The server host is kept under
 * the SERVER_HOST preference; switchServer writes it, and getServerHost and isServerHostChanged
 * read it back with the same default host. Some handlers cast methodCall.arguments directly, so
 * for those Dart must send a bare value rather than a map.
 */
package com.gallarix.feed.plugin;

import com.gallarix.base.ProjectModeManager;
import com.gallarix.framework.app.AppInfo;
import com.gallarix.base.app.AppHelper;
import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.base.util.ServerHelper;
import com.gallarix.feed.MainApplication;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.AppConfigManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;

public class DebugPlugin extends BaseMethodCallHandler {

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "project_mode");
        DebugPlugin debugPlugin = new DebugPlugin();
        channel.setMethodCallHandler(debugPlugin);
    }

    @Override
    public void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("isProjectMode".equals(methodCall.method)) {
            isProjectMode(methodCall, result);
        } else if ("setApplogVerify".equals(methodCall.method)) {
            setApplogVerify(methodCall, result);
        } else if ("getBuildInfo".equals(methodCall.method)) {
            getBuildInfo(methodCall, result);
        } else if ("switchServer".equals(methodCall.method)) {
            switchServer(methodCall, result);
        } else if ("getServerHost".equals(methodCall.method)) {
            getServerHost(methodCall, result);
        } else if ("switchNewUserMode".equals(methodCall.method)) {
            switchNewUserMode(methodCall, result);
        } else if ("isNewUserMode".equals(methodCall.method)) {
            isNewUserMode(methodCall, result);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Expects the bare host string as the whole argument, not a map holding it.
     */
    void switchServer(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String serverHost = (String) methodCall.arguments;
            ALog.d("DebugPlugin", "serverHost:" + serverHost);
            setServerHost(serverHost);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets ServerHelper with an empty string, then stores the host under SERVER_HOST, the key
     * both readers use.
     */
    void setServerHost(String serverHost) {
        ServerHelper.reset(AppHelper.getApplication(), "");
        PreferenceHelper.getInstance(AppHelper.getApplication()).putString("SERVER_HOST", serverHost, true);
    }

    /**
     * Static so native code can call it with a null result. The stored host, or the default host
     * when none is saved, is returned either way, and it is sent to Dart only when result is
     * non-null.
     */
    public static String getServerHost(MethodCall methodCall, MethodChannel.Result result) {
        String serverHost = PreferenceHelper.getInstance
                (MainApplication.INSTANCE.getContext().getApplicationContext())
                .getString("SERVER_HOST", "f.sample.example");
        if (result != null) {
            result.success(serverHost);
        }
        return serverHost;
    }

    /**
     * True only when a stored host differs from the default. When nothing is stored, the read
     * gives the default and this answers false.
     */
    public static boolean isServerHostChanged() {
        String serverHost = PreferenceHelper.getInstance
                (MainApplication.INSTANCE.getContext().getApplicationContext())
                .getString("SERVER_HOST", "f.sample.example");

        return !"f.sample.example".equals(serverHost);
    }

    void switchNewUserMode(MethodCall methodCall, MethodChannel.Result result) {
        try {
            // The argument must be a bare Boolean; the cast and unboxing throw on a map or null.
            boolean isChecked = (Boolean) methodCall.arguments;
            ALog.e("DebugPlugin", "isChecked:" + isChecked);
            AppLog.getInstance(AppHelper.getApplication()).setNewUserMode(isChecked);
            result.success(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void isNewUserMode(MethodCall methodCall, MethodChannel.Result result) {
        try {
            result.success(AppLog.getInstance(AppHelper.getApplication()).isNewUserMode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void isProjectMode(MethodCall methodCall, MethodChannel.Result result) {
        // Answers the context's isOnlineBuild value as the reply to isProjectMode.
        result.success(MainApplication.INSTANCE.getContext().isOnlineBuild());
    }
    
    void getBuildInfo(MethodCall methodCall, MethodChannel.Result result) {
        // Each value is appended to an empty string, so numbers are sent as text and a null value
        // becomes the text "null".
        HashMap<String, String> buildInfo = new HashMap<>();
        
        String deviceId = "";
        deviceId += TeaAgent.getServerDeviceId();
        buildInfo.put("device_id", deviceId);

        String buildVersion = "";
        buildVersion += AppConfigManager.getInstance(AppHelper.getApplication()).getReleaseBuild();
        buildInfo.put("build_version", buildVersion);

        String channel = "";
        channel += AppInfo.getInstance().getChannel();
        buildInfo.put("channel", channel);

        String manifestVersion = "";
        manifestVersion += AppInfo.getInstance().getManifestVersionCode();
        buildInfo.put("manifest_version", manifestVersion);

        String ssVersionCode = "";
        ssVersionCode += AppInfo.getInstance().getVersionCode();
        buildInfo.put("ss_version_code", ssVersionCode);

        String updateVersionCode = "";
        updateVersionCode += AppInfo.getInstance().getUpdateVersionCode();
        buildInfo.put("update_version_code", updateVersionCode);

        result.success(buildInfo);
    }

    void setApplogVerify(MethodCall methodCall, MethodChannel.Result result) {
        // Verification is set only when the project-mode module is present. Dart gets null in
        // either case, so it cannot tell whether the setting was applied.
        if (ProjectModeManager.INSTANCE.getProjectModeModule() != null) {
            String verifyUrl = methodCall.argument("verifyUrl");
            Boolean enable = methodCall.argument("enable");
            ALog.d("DebugPlugin", "setApplogVerify verifyUrl = " + verifyUrl + ", enable = " + enable);
            ProjectModeManager.INSTANCE.getProjectModeModule().setVerify(MainApplication.INSTANCE.getContext(), verifyUrl, enable);
        }
        result.success(null);
    }
}
