// Stand-in for the permission manager of the private common SDK under its readable name (not served by any registry): the same manager as f.
package com.ss.android.common.app.permission;

import android.app.Activity;

public class PermissionsManager {
    private static final PermissionsManager INSTANCE = new PermissionsManager();

    public static PermissionsManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        f.a().a(activity, permissions, callback);
    }
}
