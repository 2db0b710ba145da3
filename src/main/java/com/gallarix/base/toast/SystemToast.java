/*
 * Shows text, with an optional icon, through a platform Toast whose custom view is one of the two
 * layouts the popup variant also inflates. The Toast is created inside show, which therefore needs
 * a looper thread; ToastUtils posts to the main thread when needed.
 */
package com.gallarix.base.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.gallarix.feed.R;

public class SystemToast {
    private Context context;
    private String text;
    private Drawable icon;
    private int duration;
    private int gravity;

    /**
     * 创建一个新的实例，使用系统 {@link Toast} 显示自定义布局
     */
    public SystemToast(Context context, String text, Drawable icon, int duration, int gravity) {
        this.context = context;
        this.text = text;
        this.icon = icon;
        this.duration = duration;
        this.gravity = gravity;
    }

    public void show() {
        View contentView;
        if (icon != null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.supertoast_icon_layout, null);
            TextView tv = (TextView) contentView.findViewById(R.id.af_loading_new_text);
            if (TextUtils.isEmpty(text)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setText(text);
            }
            ImageView iv = (ImageView) contentView.findViewById(R.id.af_loading_new_img);
            iv.setImageDrawable(icon);

            // Cleared after use, so a second show on this instance falls back to the text-only
            // layout.
            icon = null;
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.supertoast_line_layout, null);
            TextView tv = (TextView) contentView.findViewById(R.id.af_loading_new_text);
            tv.setText(text);
        }

        Toast toast = new Toast(context);
        toast.setGravity(gravity, 0, 0);
        toast.setView(contentView);
        // The duration goes to Toast unchanged; ToastUtils narrows it to LENGTH_SHORT or
        // LENGTH_LONG before it gets here.
        toast.setDuration(duration);
        toast.show();
    }
}
