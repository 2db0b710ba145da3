package com.gallarix.feed.account.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A sheet over the screen that slides down and away: by close(), or by a downward drag once
 * slide-to-close is on. When it has slid away it tells its OnOpenListener; a drag that ends
 * within the top third of its height slides it back.
 */
public class SuperSlidingDrawer extends FrameLayout {

    public interface OnOpenListener {
        void onOpened();
    }

    public interface DrawerListener {
        void onScrollStarted();

        void onScrolled(int position, float offset);

        void onScrollEnded();
    }

    private OnOpenListener onOpenListener;
    private DrawerListener drawerListener;
    private boolean opened;
    private boolean slideToClose;
    private boolean dragging;
    private float downY;
    private final int touchSlop;

    public SuperSlidingDrawer(Context context) {
        this(context, null);
    }

    public SuperSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        setTranslationY(opened ? 0 : getHeight());
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setDrawerListener(DrawerListener listener) {
        drawerListener = listener;
    }

    public void enableSlideToClose() {
        slideToClose = true;
    }

    public void close() {
        if (drawerListener != null) {
            drawerListener.onScrollStarted();
        }
        slideTo(getHeight());
    }

    private void slideTo(final float y) {
        animate().translationY(y).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (drawerListener != null) {
                    drawerListener.onScrollEnded();
                }
                if (y > 0 && opened) {
                    opened = false;
                    if (onOpenListener != null) {
                        onOpenListener.onOpened();
                    }
                }
            }
        }).start();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!slideToClose) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getRawY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getRawY() - downY > touchSlop) {
            dragging = true;
            if (drawerListener != null) {
                drawerListener.onScrollStarted();
            }
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!slideToClose) {
            return super.onTouchEvent(event);
        }
        float offset = Math.max(0, event.getRawY() - downY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationY(offset);
                if (drawerListener != null) {
                    drawerListener.onScrolled((int) offset, getHeight() == 0 ? 0 : offset / getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                slideTo(offset > getHeight() / 3f ? getHeight() : 0);
                return true;
            default:
                return true;
        }
    }
}
