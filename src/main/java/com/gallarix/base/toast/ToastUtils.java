/*
 * Every public method funnels into tryShow, which rejects a null context or empty text, narrows
 * gravity and duration, then picks a display path from the API level, the notification setting and
 * the system-alert-window app op. The paths are a platform Toast, a window-level SuperToast, or a
 * fallback that uses an ActivityToast popup for an Activity context and a platform Toast
 * otherwise. Work that creates views is moved to the main thread when called from another one.
 */
package com.gallarix.base.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.bytedance.common.utility.f;
import com.gallarix.base.toast.utils.AppOpsChecker;

/**
 * Unified entry for showing toasts; picks the system toast, a popup window or a
 * SuperToast depending on the available permissions.
 */
public class ToastUtils {

    private static final String TAG = "Toast";

    /**
     * @param context 上下文
     * @param text 文案
     */
    public static void show(Context context, String text) {
        showWithGravity(context, text, Gravity.CENTER);
    }
    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    /**
     * @param context 上下文
     * @param text 文案
     * @param gravity gravity
     */
    public static void showWithGravity(Context context, String text, int gravity) {
        // These variants always use Toast.LENGTH_SHORT.
        showWithIcon(context, text, null, Toast.LENGTH_SHORT, gravity);
    }

    /**
     * @param context 上下文
     * @param text 文案
     * @param icon 图像
     * @param duration 时间
     * @param gravity Gravity
     */
    public static void showWithIcon(Context context, String text, Drawable icon, int duration, int gravity) {
        tryShow(context, text, icon, duration, gravity);
    }

    /**
     * @param context 上下文
     * @param text 文案
     */
    public static void showSafe(Context context, String text) {
        showSafeWithGravity(context, text, Gravity.CENTER);
    }

    /**
     * @param context  上下文
     * @param text 文案
     * @param gravity  gravity
     */
    public static void showSafeWithGravity(Context context, String text, int gravity) {
        showWithIconAndGravity(context, text, null, gravity);
    }

    /**
     * @param context    上下文
     * @param text 文案
     * @param icon 图像
     * @param gravity Gravity
     */
    public static void showWithIconAndGravity(Context context, String text, Drawable icon, int gravity) {
        // The showSafe family differs from show only in using Toast.LENGTH_LONG, which becomes
        // 1500 ms instead of 1000 ms in the popup and SuperToast paths.
        tryShow(context, text, icon, Toast.LENGTH_LONG, gravity);
    }

    /**
     * 根据权限选择 toast 的显示方式
     *
     * @param context 当前构建的上下文
     * @param text    文本内容
     * @param icon    对应的icon图片
     * @param gravity 设置的显示位置状态
     */
    private static boolean tryShow(Context context, String text, Drawable icon, int duration, int gravity) {
        // Returns false without showing anything; the callers in this class ignore the result.
        if (null == context || TextUtils.isEmpty(text)) {
            //context为空，text是空，是不需要弹出toast的
            return false;
        }
        //合法性校验
        gravity = resolveGravity(gravity);
        //合法性校验
        duration = resolveDuration(duration);

        // Any Throwable from the chosen path is caught below and yields false, so a failing toast
        // never reaches the caller.
        try {
            // Example: API 28 with notifications off goes to showFallback, API 23 with
            // notifications off but the op permitted goes to SuperToast, and notifications on at
            // API 19 or later always use the system toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Check permission for android version >= 19
                if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {

                    f.c(TAG, "Build.VERSION.SDK_INT >= 19, Has pemission Notification, use system Toast");

                    showSystemToast(context, text, icon, duration, gravity);
                } else if (Build.VERSION.SDK_INT > 24) {

                    f.c(TAG, "No pemission Notification, Build.VERSION.SDK_INT > 24");

                    showFallback(context, text, icon, duration, gravity);
                } else {
                    // Check permission for android version <= 24
                    if (AppOpsChecker.isOpPermitted(context, 24 /* OP_SYSTEM_ALERT_WINDOW */)) {

                        f.c(TAG, "No pemission Notification, but has OP_SYSTEM_ALERT_WINDOW, use SuperToast");

                        showSuperToast(context,text,icon,duration,gravity);
                    } else {
                        f.c(TAG, "No pemission Notification or OP_SYSTEM_ALERT_WINDOW");

                        showFallback(context, text, icon, duration, gravity);
                    }
                }

            } else {

                f.c(TAG, "API level is < 19");

                // Below 19 the fallback has its own catch, so this branch returns true even when
                // showing fails.
                try {
                    showFallback(context, text, icon, duration, gravity);
                } catch (Throwable e) {
                    f.e(TAG, e.toString());
                }
            }
            return true;
        } catch (Throwable e) {
            f.e(TAG, e.getMessage());
        }

        return false;
    }

    /**
     * Gravity verification
     *
     * @param gravity gravity
     */
    private static int resolveGravity(int gravity) {
        // Only the exact values TOP, CENTER and BOTTOM pass; combined flags such as TOP | START,
        // or LEFT alone, become CENTER.
        if (gravity != Gravity.TOP && gravity != Gravity.CENTER && gravity != Gravity.BOTTOM) {
            return Gravity.CENTER;
        }
        return gravity;
    }

    /**
     * 时间长短校验
     *
     * @param duration 是否长时间
     */
    private static int resolveDuration(int duration) {
        // Any other value, such as a length in milliseconds like 3000, becomes LENGTH_SHORT.
        if (duration != Toast.LENGTH_SHORT && duration != Toast.LENGTH_LONG) {
            return Toast.LENGTH_SHORT;
        }
        return duration;
    }

    private static void showFallback(final Context context, final String text, final Drawable icon, final int duration, final int gravity) {
        // A non-Activity context cannot host the popup, so it goes back to the platform Toast even
        // though notifications are off.
        if (!(context instanceof Activity)) {

            f.c(TAG, "context is not Activity, use system Toast");

            showSystemToast(context, text, icon, duration, gravity);

        } else {

            f.c(TAG, "use AFPPWToast");

            new ActivityToast(context, text, icon, duration, gravity).show(false);
        }
    }

    private static void showSystemToast(final Context context, final String text, final Drawable icon, final int duration, final int gravity) {
        // The platform Toast needs a looper thread, so calls from other threads are posted to the
        // main looper; on the main thread the toast is shown synchronously.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    new SystemToast(context, text, icon, duration, gravity).show();
                }
            });
        } else {
            new SystemToast(context, text, icon, duration, gravity).show();
        }
    }

    private static void showSuperToast(final Context context, final String text, final Drawable icon, final int duration, final int gravity) {
        // Both branches build the same SuperToast with fixed colors, 14 sp text, frame 1 and
        // animation 1; LENGTH_LONG maps to 1500 ms and LENGTH_SHORT to 1000 ms, the same timings
        // ActivityToast uses.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    SuperToast superToast = new SuperToast(context, icon)
                            .setMessage(text)
                            .setMessageTextColor(Color.WHITE)
                            .setColor(Color.parseColor("#b3000000"))
                            .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                            .setGravity(gravity)
                            .setAnimations(1)
                            .setFrame(1)
                            .setMessageTextSize(14)
                            .setDuration(duration == Toast.LENGTH_LONG ? 1500 : 1000);
                    superToast.show();
                }
            });
        } else {
            SuperToast superToast = new SuperToast(context, icon)
                    .setMessage(text)
                    .setMessageTextColor(Color.WHITE)
                    .setColor(Color.parseColor("#b3000000"))
                    .setWidth(WindowManager.LayoutParams.WRAP_CONTENT)
                    .setGravity(gravity)
                    .setAnimations(1)
                    .setFrame(1)
                    .setMessageTextSize(14)
                    .setDuration(duration == Toast.LENGTH_LONG ? 1500 : 1000);
            superToast.show();
        }
    }
}
