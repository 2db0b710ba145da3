/*
 * Shows a message, with an optional icon, as a PopupWindow over an Activity's decor view instead
 * of a system toast. show checks the context, inflates one of two layouts and builds the popup. It
 * then queues two main-thread tasks: one displays the popup, and one dismisses it 1000 or 1500 ms
 * later, optionally finishes the Activity, and drops the context.
 */
package com.gallarix.base.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.common.utility.f;
import com.gallarix.feed.R;

public class ActivityToast {
    /**
     * Bound to the main looper at construction, so show can be called from any thread while the
     * popup is still shown and dismissed on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Context context;
    private String text;
    private Drawable icon;
    private int duration;
    private int gravity;

    /**
     * 创建一个新的 toast 实例，以 PopupWindow 的形式显示在 Activity 上
     */
    public ActivityToast(Context context, String text, Drawable icon, int duration, int gravity) {
        this.context = context;
        this.text = text;
        this.icon = icon;
        this.duration = duration;
        this.gravity = gravity;
    }

    public void show(final boolean finish) {
        if (this.context == null) {
            f.c("Toast", "context = null, exit");
            return;
        }

        // Only an Activity can host the popup, because it is anchored to that Activity's window;
        // any other context returns without showing anything.
        if (!(this.context instanceof Activity)) {
            f.c("Toast", "context is not Activity, context = " + this.context);
            return;
        }

        final Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            f.c("Toast", "context isFinishing, exit. context = " + this.context);
            return;
        }

        f.c("Toast", "toast get act:" + this.context);
        View contentView;
        if (icon != null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.supertoast_icon_layout, null);
            TextView tv = contentView.findViewById(R.id.af_loading_new_text);
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
            ImageView iv = contentView.findViewById(R.id.af_loading_new_img);
            iv.setImageDrawable(icon);

            // Cleared after use, so a later show on the same instance would take the text-only
            // layout.
            icon = null;
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.supertoast_line_layout, null);
            TextView tv = contentView.findViewById(R.id.af_loading_new_text);
            tv.setText(text);
        }

        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);

        if (context == null || activity.isFinishing()) {
            return;
        }

        final int timeout;
        // Toast.LENGTH_LONG maps to 1500 ms and every other value to 1000 ms; the delay counts
        // from this call, not from the moment the popup appears.
        if (duration == Toast.LENGTH_LONG) {
            timeout = 1500;
        } else {
            timeout = 1000;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                View view = ((Activity) ActivityToast.this.context).getWindow().getDecorView();
                if (view != null) {
                    // Posting again to the decor view defers showAtLocation until that view's own
                    // queue runs; an exception from it is caught and handed to f.c instead of
                    // reaching the caller.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                popupWindow.showAtLocation(view, gravity, 0, 0);
                            } catch (Exception e) {
                                f.c("Toast", e.toString());
                            }
                        }
                    });
                }
            }
        });
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    popupWindow.dismiss();
                    // The instanceof check also fails for a context that is already null, in which
                    // case nothing is finished.
                    if (finish && ActivityToast.this.context instanceof Activity) {
                        ((Activity) ActivityToast.this.context).finish();
                    }

                    // 清空 context，避免持有 Activity
                    ActivityToast.this.context = null;
                } catch (Exception e) {
                    f.c("Toast", e.toString());
                }
            }
        }, timeout);
    }
}
