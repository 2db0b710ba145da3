package com.gallarix.base.util.rom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings pages of this app.
 */
public class SystemSettingHelper {

    public static void openSystemSetting(Activity activity) {
        open(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    }

    public static void openFloatingWindowSetting(Activity activity) {
        open(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    private static void open(Activity activity, String action) {
        activity.startActivity(new Intent(action, Uri.parse("package:" + activity.getPackageName())));
    }
}
