// Stand-in for the permission result action of the private common SDK (not served by any registry): the caller's answer to a permission request.
package com.ss.android.common.app.permission;

public abstract class g {

    public abstract void onGranted();

    public abstract void onDenied(String permission);
}
