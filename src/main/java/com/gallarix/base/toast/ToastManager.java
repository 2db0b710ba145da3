package com.gallarix.base.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import java.util.LinkedList;

/**
 * Shows queued SuperToasts one at a time in their own window, each for its style's duration.
 */
public class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LinkedList<SuperToast> queue = new LinkedList<>();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    public void add(SuperToast toast) {
        queue.add(toast);
        if (queue.size() == 1) {
            showNext();
        }
    }

    public void remove(SuperToast toast) {
        boolean first = !queue.isEmpty() && queue.getFirst() == toast;
        queue.remove(toast);
        if (first) {
            hide(toast);
            showNext();
        }
    }

    private void showNext() {
        if (queue.isEmpty()) {
            return;
        }
        final SuperToast toast = queue.getFirst();
        try {
            windowManager(toast).addView(toast.getView(), toast.createLayoutParams());
        } catch (RuntimeException e) {
            // the window cannot be added (no overlay permission): drop this toast
            queue.removeFirst();
            showNext();
            return;
        }
        handler.postDelayed(() -> remove(toast), toast.getDuration());
    }

    private void hide(SuperToast toast) {
        if (toast.getView().getParent() != null) {
            windowManager(toast).removeView(toast.getView());
        }
    }

    private static WindowManager windowManager(SuperToast toast) {
        return (WindowManager) toast.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
}
