/*
 * Answers Flutter calls on the "notification" channel: one reports the app's notification status
 * code, another opens the notification settings, and any other method is reported as not
 * implemented.
 */
package com.gallarix.feed.plugin;

import android.util.Log;

import com.gallarix.base.app.AppHelper;
import com.gallarix.framework.utils.ActivityStackHelper;
import com.gallarix.base.util.NotificationUtils;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class NotificationPlugin extends BaseMethodCallHandler {

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "notification");
        channel.setMethodCallHandler(new NotificationPlugin());
    }

    @Override
    public void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        if ("hasPermission".equals(call.method)) {
            hasPermission(call, result);
        } else if ("openNotificationSetting".equals(call.method)) {
            openNotificationSetting(call, result);
        } else {
            result.notImplemented();
        }
    }

    void openNotificationSetting(MethodCall call, MethodChannel.Result result) {
        Log.d("NotificationPlugin", "openNotificationSetting");
        // Opens settings from the topmost activity and replies null at once, without waiting for
        // the user to change anything.
        NotificationUtils.openNotificationSetting(ActivityStackHelper.getInstance().getTopActivity());
        result.success(null);
    }

    void hasPermission(MethodCall call, MethodChannel.Result result) {
        // The status code from NotificationUtils goes to Flutter unchanged; its meaning is set
        // there.
        final int status = NotificationUtils.getNotificationStatus(AppHelper.getApplication());
        Log.d("NotificationPlugin", "hasPermission:status:" + status);
        result.success(status);
    }
}
