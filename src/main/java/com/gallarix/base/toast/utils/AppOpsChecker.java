/*
 * Asks the platform's app-ops service, through reflection, whether this app may perform a given
 * operation, and reduces the answer to a yes/no check. checkOp returns the raw mode it gets back,
 * or -1 when the API level is below 19 or the reflective call throws. isOpPermitted treats only
 * mode 0 as permitted, so -1 and every other mode count as denied.
 */
package com.gallarix.base.toast.utils;

import android.content.Context;
import android.os.Binder;
import android.os.Build;

import com.bytedance.common.utility.f;

import java.lang.reflect.Method;

public class AppOpsChecker {

    @SuppressWarnings("unchecked")
    public static int checkOp(Context context, int op) {
        if (Build.VERSION.SDK_INT >= 19) {
            Object manager = context.getSystemService(Context.APP_OPS_SERVICE);
            Class appOpsClass = manager.getClass();
            Class[] paramTypes = new Class[]{Integer.TYPE, Integer.TYPE, String.class};
            try {
                Method checkOpMethod = appOpsClass.getDeclaredMethod("checkOp", paramTypes);
                // Binder.getCallingUid() returns this process's own uid when no incoming binder
                // call is in progress, so the check then applies to this app's package.
                int mode = (Integer) checkOpMethod.invoke(manager, op, Binder.getCallingUid(), context.getPackageName());
                f.c("Toast", "checkOp = " + mode);
                return mode;
            } catch (Throwable e) {
                f.e("Toast", "checkOp exception = " + e.toString());
            }
        }
        return -1;
    }

    public static boolean isOpPermitted(Context context, int op) {
        // For example, on API 18 checkOp returns -1, so this returns false.
        int checkOpResult = checkOp(context, op);
        f.c("Toast", "checkOpPermitted = " + checkOpResult);
        return checkOpResult == 0;
    }

}
