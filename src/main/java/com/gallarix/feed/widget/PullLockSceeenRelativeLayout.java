/*
 * Lets the user drag the layout's content up to dismiss it, with a hint text at the bottom.
 * onInterceptTouchEvent takes over moves that are more vertical than horizontal; onTouchEvent
 * scrolls the content with the finger and, on release, either animates it off past one seventh of
 * the screen height or back to rest. computeScroll drives the Scroller and tells the listener once
 * the dismissing animation ends.
 */
package com.gallarix.feed.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.bytedance.apm.util.k;
import com.gallarix.base.util.ScreenUtils;
import com.gallarix.feed.R;

public class PullLockSceeenRelativeLayout extends RelativeLayout {

    private static final String TAG = "PullLockSceeenRelativeLayout";
    private int screenHeight = 0;
    private Context context;
    private float lastX;
    private float lastY;
    private float downX;
    private float downY;

    /**
     * Net finger travel of the current drag; negative means upward. Reset on release.
     */
    private float totalScrollY;

    private Scroller scroller;

    private TextView hintView;
    private float deltaX;
    private float deltaY;
    private float moveDeltaX;
    private float moveDeltaY;
    /**
     * Fraction of a pixel lost when the last move was cast to int, added to the next move's total.
     */
    private float errorCorrection;
    private int touchSlop;
    /**
     * Set when a release starts the dismissing animation; computeScroll reports and clears it when
     * the animation ends.
     */
    private boolean unlockPending;
    private PullScrollListener scrollListener;

    public void setPullLockSceenScrollListener(PullScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public PullLockSceeenRelativeLayout(Context context) {
        this(context, null);
    }

    public PullLockSceeenRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullLockSceeenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PullLockSceeenRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }

    private void initView() {
        screenHeight = ScreenUtils.getScreenHeight();
        hintView = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The hint sits centred at the bottom and stays empty until an upward drag begins.
        layoutParams.bottomMargin = (int) context.getResources().getDimension(R.dimen.y40);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        hintView.setTextColor(0x66ffffff);
        hintView.setTextSize(14);
        hintView.setLayoutParams(layoutParams);
        this.addView(hintView);

        touchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        scroller = new Scroller(context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isParentIntercept = false;
        float x = ev.getX();
        float y = ev.getY();
        int eventAction = ev.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are taken from the previous event, since lastX and lastY are updated
                // after every event.
                deltaX = x - lastX;
                deltaY = y - lastY;
                k.b(TAG, "onInterceptTouchEvent()  ACTION_MOVE-->  mLastX" + deltaX + "   mLastY:" + deltaY);
                boolean ifAscendScroll = Math.abs(deltaX) < Math.abs(deltaY);
                // Once a move is more vertical than horizontal, the rest of the gesture goes to
                // onTouchEvent instead of the children.
                if (ifAscendScroll) {
                    isParentIntercept = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        lastX = x;
        lastY = y;
        return isParentIntercept;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int eventAction = event.getAction();
        float x = event.getX();
        float y = event.getY();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // Returning true on down keeps the later move and up events coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                // downX and downY are reset at the end of each event, so these are per-event
                // deltas, not distance from the first touch.
                moveDeltaX = x - downX;
                moveDeltaY = y - downY;
                totalScrollY = totalScrollY + (moveDeltaY + errorCorrection);
                k.b(TAG, "onTouchEvent -> ACTION_MOVE:  mTouchDifferenceY:" + moveDeltaY + "   mTouchErrorAnalysis:" + errorCorrection + "   mTouchScrollAllY:" + totalScrollY);
                if (totalScrollY <= 0) {
                    if (TextUtils.isEmpty(hintView.getText())) {
                        hintView.setText("上滑解锁");
                    }
                    // Worked case: a move of -3.6 scrolls by 3 pixels, and 0.6 is stored for the
                    // next total.
                    errorCorrection = (int) moveDeltaY - moveDeltaY;
                    scrollBy(0, -(int) moveDeltaY);
                    invalidate();
                } else {
                    // A net downward drag keeps the content pinned at rest and clears the hint.
                    hintView.setText("");
                    scrollTo(0, 0);
                    postInvalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                k.b(TAG, "onTouchEvent -> mTouchScrollAllY:" + totalScrollY);
                if (totalScrollY <= 0) {
                    if (null != scrollListener) {
                        // Progress is reported only on release, as upward travel over screen
                        // height: -300 over 2000 gives 0.15.
                        scrollListener.onPullProgress(-totalScrollY / screenHeight);
                    }
                    // The threshold uses integer division: with a 2000-pixel screen it is 285, so
                    // the 300-pixel drag above dismisses.
                    if (Math.abs(totalScrollY) > screenHeight / 7) {
                        unlockPending = true;
                        // Scrolls on by a full screen height from the current offset, moving the
                        // content off the top.
                        animateScroll(getScrollY(), screenHeight, 500);
                    } else {
                        hintView.setText("");
                        unlockPending = false;
                        // Scrolls back by the current offset, ending at zero.
                        animateScroll(getScrollY(), -getScrollY(), 500);
                    }
                } else {
                    scrollTo(0, 0);
                    postInvalidate();
                }
                totalScrollY = 0.0f;
                break;
        }

        downX = x;
        downY = y;
        return super.onTouchEvent(event);
    }

    public void animateScroll(int startY, int dy, int duration) {
        scroller.startScroll(0, startY, 0, dy, duration);
        invalidate();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs each frame applies its position and asks for another; when it
        // ends, the dismiss is reported once because the flag is cleared first.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else {
            if (unlockPending && null != scrollListener) {
                unlockPending = false;
                scrollListener.onPullDismissed();
            }
        }
    }
}
