package com.gallarix.base.utility;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

/** View helpers: margins (-3 keeps a side as it is) and the activity a view is shown in. */
public class ViewUtils {
    private static final int KEEP = -3;

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (!(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.setMargins(left == KEEP ? params.leftMargin : left, top == KEEP ? params.topMargin : top,
                right == KEEP ? params.rightMargin : right, bottom == KEEP ? params.bottomMargin : bottom);
        view.setLayoutParams(params);
    }

    public static Activity getActivity(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
