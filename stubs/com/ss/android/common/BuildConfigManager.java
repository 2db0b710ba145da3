// Stand-in for the common build-config SDK (not served by any registry): the app's version name from its package.
package com.ss.android.common;

import android.content.Context;
import android.content.pm.PackageManager;

public class BuildConfigManager {
    private final Context context;

    private BuildConfigManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static BuildConfigManager inst(Context context) {
        return new BuildConfigManager(context);
    }

    public String getVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
