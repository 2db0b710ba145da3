/*
 * Handles the "version" channel for Flutter: reporting the app version, checking whether an update
 * exists, and installing the downloaded APK when an activity result with request code 1123 comes
 * back OK. Both checks call UpdateChecker with a callback, post the reply to the main thread, and
 * answer true only when the returned info has a non-empty version name.
 */
package com.gallarix.feed.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.gallarix.base.app.AppHelper;
import com.gallarix.base.update.UpdateChecker;
import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.utils.ApkInstaller;
import com.gallarix.framework.app.AppInfo;
import com.gallarix.framework.utils.ActivityStackHelper;
import com.gallarix.feed.MainApplication;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;

public class VersionPlugin extends BaseMethodCallHandler implements PluginRegistry.ActivityResultListener {
    /**
     * Activity from the registrar; onActivityResult uses it for the package manager and the
     * installer.
     */
    private Activity activity;

    public VersionPlugin(Activity activity) {
        this.activity = activity;
    }

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "version");
        channel.setMethodCallHandler(new VersionPlugin(registrar.activity()));
    }

    @Override
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("update".equals(call.method)) {
            update(call, result);
        } else if ("getVersion".equals(call.method)) {
            getVersion(call, result);
        } else if ("hasNewVersion".equals(call.method)) {
            checkNewVersion(call, result);
        } else {
            result.notImplemented();
        }
    }

    void update(MethodCall call, MethodChannel.Result result) {
        // Uses the topmost activity as context, while checkNewVersion uses the application; both
        // pass false for the two flags.
        UpdateChecker.checkUpdate(ActivityStackHelper.getInstance().getTopActivity(), false, false, updateInfo -> onUpdateChecked(result, updateInfo));
    }

    private static void onUpdateChecked(MethodChannel.Result result, UpdateInfo updateInfo) {
        // The Flutter result is answered on the main thread, whatever thread the checker calls
        // back on.
        MainApplication.INSTANCE.getMainHandler().post(() -> replyUpdateResult(result, updateInfo));
    }

    private static void replyUpdateResult(MethodChannel.Result result, UpdateInfo updateInfo) {
        // Any non-empty version name gives true; an empty or null one gives false.
        result.success(!TextUtils.isEmpty(updateInfo.getVersionName()));
    }

    void checkNewVersion(MethodCall call, MethodChannel.Result result) {
        UpdateChecker.checkUpdate(AppHelper.getApplication(), false, false, updateInfo -> onNewVersionChecked(result, updateInfo));
    }

    private static void onNewVersionChecked(MethodChannel.Result result, UpdateInfo updateInfo) {
        MainApplication.INSTANCE.getMainHandler().post(() -> replyNewVersionResult(result, updateInfo));
    }

    private static void replyNewVersionResult(MethodChannel.Result result, UpdateInfo updateInfo) {
        result.success(!TextUtils.isEmpty(updateInfo.getVersionName()));
    }

    void getVersion(MethodCall call, MethodChannel.Result result) {
        result.success(AppInfo.getInstance().getVersion());
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 1123 with RESULT_OK; other results return false so other
        // listeners may handle them.
        if (resultCode == Activity.RESULT_OK && 1123 == requestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Before Android 8.0 the install step is skipped, since canRequestPackageInstalls
                // exists only from that level.
                boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
                if (haveInstallPermission) {
                    ALog.b("VersionPlugin", "onActivityResult");
                    ApkInstaller.install(activity, new File(UpdateChecker.getApkPath(activity)));
                    // True marks the result as handled.
                    return true;
                }
            }
        }

        return false;
    }
}
