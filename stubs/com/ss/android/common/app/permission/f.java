// Stand-in for the permission manager of the private common SDK (not served by any registry): grants at once what is granted already, otherwise asks through Activity.requestPermissions and answers when the activity hands the result on.
package com.ss.android.common.app.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class f {
    private static final f INSTANCE = new f();
    private final Map<g, String[]> pending = new LinkedHashMap<>();

    public static f a() {
        return INSTANCE;
    }

    public synchronized void a(Activity activity, String[] permissions, g action) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            action.onGranted();
            return;
        }
        pending.put(action, permissions);
        activity.requestPermissions(missing.toArray(new String[0]), 0);
    }

    public synchronized void a(Activity activity, String[] permissions, int[] grantResults) {
        for (Map.Entry<g, String[]> entry : pending.entrySet()) {
            String denied = null;
            for (String permission : entry.getValue()) {
                if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    denied = permission;
                    break;
                }
            }
            if (denied == null) {
                entry.getKey().onGranted();
            } else {
                entry.getKey().onDenied(denied);
            }
        }
        pending.clear();
    }
}
