// Stand-in for the common utility ManifestData (not served by any registry): reads the application's manifest meta-data.
package com.bytedance.common.utility.android;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestData {
    private static Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
        Bundle data = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        return data != null ? data : new Bundle();
    }

    public static String getString(Context context, String key) throws PackageManager.NameNotFoundException {
        Object value = metaData(context).get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static int getInt(Context context, String key) throws PackageManager.NameNotFoundException {
        return metaData(context).getInt(key, -1);
    }
}
