// Stand-in for the Tencent QQ SDK's Tencent entry (plain; not served by any registry): QQ counts as installed when its package is; a share opens QQ with the share's bundle for result 10103, and that result is read back as success (RESULT_OK), cancel (RESULT_CANCELED) or an error.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class c {
    private static final String QQ = "com.tencent.mobileqq";
    private static final int REQUEST_SHARE = 10103;

    public static c a(String appId, Context context, String fileProviderAuthority) {
        return new c();
    }

    /** Whether QQ is installed. */
    public boolean b(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(QQ, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Share to QQ. */
    public void a(Activity activity, Bundle params, b listener) {
        activity.startActivityForResult(new Intent().setPackage(QQ).putExtras(params), REQUEST_SHARE);
    }

    /** Share to QZone. */
    public void b(Activity activity, Bundle params, b listener) {
        a(activity, params, listener);
    }

    /** Publish to QZone. */
    public void c(Activity activity, Bundle params, b listener) {
        a(activity, params, listener);
    }

    public static boolean a(int requestCode, int resultCode, Intent data, b listener) {
        if (requestCode != REQUEST_SHARE || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.a(data == null ? null : data.getExtras());
        } else if (resultCode == Activity.RESULT_CANCELED) {
            listener.a();
        } else {
            listener.a(new d(resultCode, "share failed"));
        }
        return true;
    }
}
