package com.gallarix.feed.home.filter;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/** The level filter's drop-down below the channel tabs. */
public class LevelPopupWindow extends PopupWindow {
    private final View anchor;

    public LevelPopupWindow(View anchor, View content, int width, int height, boolean focusable, boolean outsideTouchable) {
        super(content, width, height, focusable);
        this.anchor = anchor;
        setOutsideTouchable(outsideTouchable);
        setBackgroundDrawable(new ColorDrawable(0));
    }

    /** Lays the content out again after its level cells changed. */
    public void refresh() {
        getContentView().requestLayout();
        if (isShowing()) {
            update(anchor, getWidth(), getHeight());
        }
    }
}
