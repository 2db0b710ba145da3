/*
 * Answers Flutter calls on the "app_permission" channel by checking permissions or opening system
 * settings for the activity held by the registrar. Every call is logged, routed by method name and
 * answered with a boolean, null or notImplemented. register must run before any call arrives,
 * because each handler reads the static registrar it stores.
 */
package com.gallarix.feed.plugin;

import com.bytedance.apm.util.k;
import com.gallarix.base.toast.utils.AppOpsChecker;
import com.gallarix.base.util.BackgroundPermissionUtil;
import com.gallarix.base.util.rom.LockScreenSwitchChecker;
import com.gallarix.base.util.rom.SystemSettingHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class AppPermissionHandler extends BaseMethodCallHandler {
    /**
     * Static, so a later register call replaces the registrar for all handler instances.
     */
    private static PluginRegistry.Registrar registrar;
    private static final String TAG = "a";

    public static void register(PluginRegistry.Registrar registrar) {
        AppPermissionHandler.registrar = registrar;
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "app_permission");
        channel.setMethodCallHandler(new AppPermissionHandler());
    }

    @Override
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Arguments are logged as the string "null" when absent, so logging never dereferences a
        // null.
        k.b(TAG, "onMethodCall  method: " + call.method
                + " arguments: " + (call.arguments == null ?  "null" : call.arguments.toString()));

        switch (call.method) {
            case "check_permission":
                checkPermission(call, result);
                break;
            case "apply_permission":
                applyPermission(call, result);
                break;
            case "check_permission_lock_screen":
                checkLockScreenPermission(call, result);
                break;
            case "entry_system_setting":
                entrySystemSetting(call, result);
                break;
            case "enter_rom_floatingwindow":
                enterRomFloatingWindow(call, result);
                break;
            default:
                result.notImplemented();
        }

    }

    /**
     * permissionName must be non-null, because a switch on a null String throws. An unknown name
     * answers notImplemented rather than false.
     */
    private void checkPermission(MethodCall call, MethodChannel.Result result) {
        String permissionName = call.argument("permissionName");
        switch (permissionName) {
            case "backgrounder_permission":
                result.success(BackgroundPermissionUtil.hasBackgroundPermission(registrar.activity()));
                break;
            case "floating_window_permission":
                // The reply is the boolean AppOpsChecker returns for op code 24 and the current
                // activity.
                result.success(AppOpsChecker.isOpPermitted(registrar.activity(), 24));
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Only backgrounder_permission triggers a request. Any other name still answers null, and so
     * does this one, without reporting the outcome. Callers learn the result only by calling
     * check_permission again.
     */
    private void applyPermission(MethodCall call, MethodChannel.Result result) {
        String permissionName = call.argument("permissionName");

        switch (permissionName) {
            case "backgrounder_permission":
                BackgroundPermissionUtil.requestBackgroundPermission(registrar.activity());
                break;
        }
        result.success(null);
    }

    private void checkLockScreenPermission(MethodCall call, MethodChannel.Result result) {
        result.success(LockScreenSwitchChecker.hasLockScreenPermission(registrar.activity()));
    }

    /**
     * Opens the settings screen and replies null at once, without waiting for the user to return.
     */
    private void entrySystemSetting(MethodCall call, MethodChannel.Result result) {
        SystemSettingHelper.openSystemSetting(registrar.activity());
        result.success(null);
    }

    private void enterRomFloatingWindow(MethodCall call, MethodChannel.Result result) {
        SystemSettingHelper.openFloatingWindowSetting(registrar.activity());
        result.success(null);
    }
}
