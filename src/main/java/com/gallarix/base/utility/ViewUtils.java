package com.gallarix.base.utility;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.gallarix.ed.webview.ed_webview.CommonTitlebarLayout;

public class ViewUtils {

    /**
     * -3 keeps that side's current margin; a view without margin layout params is left as it is.
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left == -3 ? params.leftMargin : left, top == -3 ? params.topMargin : top,
                right == -3 ? params.rightMargin : right, bottom == -3 ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }

    /**
     * The Activity the view's context wraps, or null.
     */
    public static Activity getActivity(View view) {
        return CommonTitlebarLayout.findActivity(view);
    }

    /**
     * The colour with its alpha scaled by the fraction (0 transparent, 1 as it was).
     */
    public static int withAlpha(int color, float fraction) {
        return ((int) (Color.alpha(color) * fraction) << 24) | (color & 0x00ffffff);
    }
}
