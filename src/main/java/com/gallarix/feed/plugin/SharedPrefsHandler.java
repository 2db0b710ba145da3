/*
 * Saves and reads preference values on the "app_setting" channel through PreferenceHelper for the
 * registrar's activity. It also restarts the lock-screen service when either lock-screen flag is
 * saved. register must come first, because every handler uses the static registrar. Values are
 * written as strings, except newWordCount, which is also stored as a long clamped at zero and read
 * back as a long.
 */
package com.gallarix.feed.plugin;

import android.content.Intent;
import android.text.TextUtils;

import com.bytedance.apm.util.k;
import com.gallarix.base.util.PreferenceHelper;
import com.gallarix.base.util.rom.LockScreenSwitchChecker;
import com.gallarix.feed.lockscreen.LockScreenLauncher;
import com.gallarix.feed.lockscreen.OpenLockScreenService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class SharedPrefsHandler extends BaseMethodCallHandler {
    private static PluginRegistry.Registrar registrar;
    private static final String TAG = "b";

    public static void register(PluginRegistry.Registrar registrar) {
        SharedPrefsHandler.registrar = registrar;
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "app_setting");
        channel.setMethodCallHandler(new SharedPrefsHandler());
    }

    @Override
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        k.b(TAG, "onMethodCall  method: " + call.method
                + " arguments: " + (call.arguments == null ?  "null" : call.arguments.toString()));

        switch (call.method) {
            case "sava_sp":
                saveSpValue(call, result);
                break;
            case "get_sp_value":
                 getSpValue(call, result);
                 break;
            default:
                result.notImplemented();
        }

    }

    private void getSpValue(MethodCall call, MethodChannel.Result result) {
        String spKey = call.argument("sp_key");
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(registrar.activity());
        // newWordCount is read with getLong to match the putLong done on save. Every other key is
        // read as a string.
        if ("newWordCount".equals(spKey)) {
            result.success(preferenceHelper.getLong(spKey));
        } else {
            result.success(preferenceHelper.getString(spKey));
        }
    }

    private void saveSpValue(MethodCall call, MethodChannel.Result result) {
        String spKey = call.argument("sp_key");
        String spValue = call.argument("sp_value");
        PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(registrar.activity());
        // A null or empty key answers null without writing anything. A null spValue is passed
        // straight to putString.
        if (preferenceHelper == null || TextUtils.isEmpty(spKey)) {
            result.success(null);
            return;
        }
        preferenceHelper.putString(spKey, spValue);
        // When either flag is saved, both are read back with their defaults: "false" for lock
        // screen and "true" for notification. The running OpenLockScreenService is then stopped
        // and restarted only if the condition below holds.
        if ("isOpenLockScreen".equals(spKey) || "isOpenNotification".equals(spKey)) {
            String isOpenLockScreen = preferenceHelper.getString("isOpenLockScreen", "false");
            String isOpenNotification =  preferenceHelper.getString("isOpenNotification",  "true");
            boolean isPeimission = LockScreenSwitchChecker.hasLockScreenPermission(registrar.activity());
            k.b(TAG,  "saveSharedPreferences  isOpenLockScreen:" +  isOpenLockScreen
                    +  "   isOpenNotification:" + isOpenNotification
                    + "  isPeimission:" + isPeimission);
            registrar.activity().stopService(new Intent(registrar.activity(), OpenLockScreenService.class));
            // Example: with notification "false", lock screen "true" and no permission, the
            // service stays stopped. With notification "true", it starts whatever the permission,
            // and true is passed as the second argument.
            if ("true".equals(isOpenNotification) || ("true".equals(isOpenLockScreen) && isPeimission)) {
                LockScreenLauncher.startLockScreen(registrar.activity(), "true".equals(isOpenNotification));
            }
        } else if ("newWordCount".equals(spKey)) {
            // A negative count is stored as 0, so "-5" becomes 0. A null or non-numeric value
            // makes parseLong throw before result.success is reached.
            long count = Long.parseLong(spValue);
            preferenceHelper.putLong(spKey, count < 0 ? 0 : count);
        }
        result.success(null);
    }
}
