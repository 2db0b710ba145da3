/*
 * Hosts one content child and lets the user drag it left past its end to reveal a "load more"
 * footer and a curved background strip. A leftward drag is intercepted once the child can no
 * longer scroll toward its end. onTouchEvent then turns finger distance into a damped offset that
 * sets the child's translation, the strip's width and the footer's position, alpha and label. The
 * footer label doubles as the pull state: if it shows the release text when the finger lifts past
 * the trigger distance, loading is set, the LoadMoreListener is called and everything later
 * springs back. The release animator replays the same offsets toward zero, and its end listener
 * resets the label, arrow and loading flag.
 */
package com.gallarix.base.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.common.utility.UIUtils;
import com.gallarix.base.R;

public class PullLeftToLoadMoreLayout extends FrameLayout {

    /**
     * Half of the pulled offset is compared to this (35dp): up to it the footer slides and fades
     * in, beyond it the label switches to the release text.
     */
    private static float footerWidthThreshold;

    /**
     * Upper bound on the damped offset (90dp); raw finger travel is clamped to twice this before
     * being halved.
     */
    private float maxPullDistance;

    /**
     * Minimum released offset (20dp) that plays the strip's release animation; the release
     * animator also resizes the strip only below it.
     */
    private float triggerDistance;

    /**
     * X of the ACTION_DOWN seen by onInterceptTouchEvent; every later move measures pull distance
     * from here.
     */
    private float downX;

    private float lastX;

    private View loadMoreView;

    private TextView moreTextView;

    private ImageView arrowImageView;

    private BezierView bezierView;

    /**
     * Animates the offset from the release point back to zero, driving the same views as a drag;
     * it is created only when a content child exists.
     */
    private ValueAnimator releaseAnimator;

    private View contentView;

    /**
     * True from a triggering release until the release animator ends; while set, every touch is
     * intercepted and none is treated as a pull.
     */
    private boolean loading;

    private RotateAnimation rotateUpAnimation;

    private RotateAnimation rotateDownAnimation;

    /**
     * Factor 10 gives 1-(1-t)^20, which only damps near t = 0: t 0.022 maps to about 0.36, while t
     * 0.33 maps to almost 1.
     */
    private DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(10);

    private int footerBgColor;

    private static String scanMoreText;

    private static String releaseScanMoreText;

    /**
     * Tracks whether a pull is in progress, so listener callbacks and disallow requests fire only
     * when it changes.
     */
    private boolean intercepting;

    /**
     * Told true when a pull starts being intercepted and false when it ends.
     */
    PullStateListener stateListener;

    LoadMoreListener loadMoreListener;

    public interface PullStateListener {

        public void onPullStateChanged(boolean pulling);
    }

    public interface LoadMoreListener {

        public void onLoadMoreTriggered();
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public PullLeftToLoadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    public PullLeftToLoadMoreLayout(Context context) {
        this(context, null);
    }

    public PullLeftToLoadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Converts the fixed dp distances to pixels for the current display and reads the footer
     * background color, defaulting to a light gray.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        maxPullDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                context.getResources().getDisplayMetrics());
        footerWidthThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35,
                context.getResources().getDisplayMetrics());
        triggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());

        scanMoreText = getResources().getString(R.string.scan_more);
        releaseScanMoreText = getResources().getString(R.string.release_scan_more);


        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullLeftToLoadMoreLayout);
        footerBgColor = a.getColor(R.styleable.PullLeftToLoadMoreLayout_footerBgColor,
                Color.rgb(243, 242, 242));
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child inflated from XML is taken as the content; the strip and footer are added
        // after it, so index 0 stays the view being translated.
        contentView = getChildAt(0);

        initBezierView();

        initFooterView();

        initReleaseAnimator();

        initRotateAnimations();
    }

    private void initBezierView() {
        // Starts at zero width and right-aligned, so it grows leftward from the edge as the drag
        // code sets its width.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(0, (int) UIUtils.dip2Px(getContext(), 140));
        lp.gravity = Gravity.RIGHT;
        //创建bezierView
        bezierView = new BezierView(getContext());
        bezierView.setLayoutParams(lp);
        bezierView.setBgColor(footerBgColor);
        bezierView.setAnimDuration(350L);
        addInternalView(bezierView);
    }

    private void initFooterView() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) UIUtils.dip2Px(getContext(), 140));
        lp.gravity = Gravity.RIGHT | Gravity.TOP;

        // A negative right margin equal to the footer's width places it just beyond the right
        // edge; translating it left slides it into view.
        lp.setMargins(0, 0, -getResources().getDimensionPixelSize(R.dimen.pull_view_width), 0);

        loadMoreView = LayoutInflater
                .from(getContext())
                .inflate(R.layout.item_load_more, PullLeftToLoadMoreLayout.this, false);
        loadMoreView.setLayoutParams(lp);

        moreTextView = loadMoreView.findViewById(R.id.tvMoreText);
        arrowImageView = loadMoreView.findViewById(R.id.ivRefreshArrow);

        addInternalView(loadMoreView);
    }


    private void initRotateAnimations() {
        // fillAfter keeps the arrow at its final angle after the 200 ms turn; the up rotation
        // marks release, the down rotation restores it.
        rotateUpAnimation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(new LinearInterpolator());
        rotateUpAnimation.setDuration(200);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(new LinearInterpolator());
        rotateDownAnimation.setDuration(200);
        rotateDownAnimation.setFillAfter(true);
    }

    private void initReleaseAnimator() {
        if (contentView == null) {
            return;
        }
        // The start value is replaced by the actual release offset on every release.
        releaseAnimator = ValueAnimator.ofFloat(maxPullDistance, 0);
        releaseAnimator.addListener(new ResetAnimatorListener());
        releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Below the trigger distance the value is damped, and the damped value then drives
                // both the strip width and the content offset, easing the last 20dp; above it only
                // the content and footer move.
                if (value <= triggerDistance) {
                    value = value * decelerateInterpolator.getInterpolation(value / triggerDistance);
                    bezierView.getLayoutParams().width = (int) value;
                    bezierView.requestLayout();
                }
                if (contentView != null) {
                    contentView.setTranslationX(-value);
                }
                // Passing true leaves alpha untouched and skips switching back to the scan label;
                // label and arrow are reset in the end listener instead.
                updatePullProgress(value, true);
            }
        });
        releaseAnimator.setDuration(350);
    }

    private void addInternalView(@NonNull View v) {
        super.addView(v);
    }

    @Override
    public void addView(View child) {
        // Rejects a second child added through this overload; the strip and footer go through
        // addInternalView, which calls the superclass directly.
        if (getChildCount() >= 1) {
            throw new RuntimeException("you can only attach one child");
        }
        contentView = child;
        super.addView(child);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While loading, every event is taken from the children, and onTouchEvent hands it to
        // default handling without pulling.
        if (loading) {
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                lastX = downX;
                setIntercepting(false);
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepts once the finger is more than 10 pixels left of the down point and the
                // child cannot scroll further toward its end, so scrolling inside the child takes
                // precedence.
                if (ev.getX() - downX < -10 && !canChildScrollForward()) {
                    setIntercepting(true);
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (loading) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (contentView == null) {
                    return true;
                }
                // For example, a released offset of 50dp is above the 20dp trigger but not ready,
                // because the label switches only past 70dp.
                final float translation = Math.abs(contentView.getTranslationX());
                if (translation >= triggerDistance) {
                    if (isReadyToLoad()) { // 拉出超过阈值，触发加载
                        loading = true;
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMoreTriggered();
                        }
                        // The spring-back waits 250 ms so the footer stays visible after the
                        // listener is called; loading stays true until the release animator ends.
                        this.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                releaseAnimator.setFloatValues(translation, 0);
                                releaseAnimator.start();

                                bezierView.startReleaseAnimation();
                            }
                        }, 250);
                    } else {
                        releaseAnimator.setFloatValues(translation, 0);
                        releaseAnimator.start();
                        bezierView.startReleaseAnimation();
                    }
                } else {
                    // Short pulls spring back without the strip's release animation.
                    releaseAnimator.setFloatValues(translation, 0);
                    releaseAnimator.start();
                }
                this.setIntercepting(false);
                return true;
            case MotionEvent.ACTION_MOVE:
                lastX = event.getX();
                // Positive when the finger is left of the down point; rightward motion clamps to
                // zero and returns early, leaving the current offset in place.
                float diffX = (this.downX - lastX);
                float moveX = Math.max(0, Math.min(maxPullDistance * 2, diffX));
                if (contentView == null || moveX <= 0) {
                    return true;
                }
                // Halving then damping: 60dp of finger travel gives 30dp, whose t of 0.33 barely
                // changes it, while 4dp gives 2dp, t about 0.022, damped to about 0.7dp.
                moveX = moveX / 2;
                moveX = moveX * decelerateInterpolator.getInterpolation(moveX / maxPullDistance); //加阻尼
                contentView.setTranslationX(-moveX);
                bezierView.getLayoutParams().width = (int) moveX;
                bezierView.requestLayout();
                updatePullProgress(moveX, false);
                return true;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    private boolean canChildScrollForward() {
        if (contentView == null) {
            return false;
        }
        // Direction 1 asks whether the child can still scroll toward its end, revealing content
        // further right.
        return ViewCompat.canScrollHorizontally(contentView, 1);
    }

    private void updatePullProgress(float moveX, boolean fromAnimationUpdate) {
        // The footer tracks half the offset and fades in with it: an offset of 35dp moves it
        // 17.5dp left at alpha 0.5, and past 70dp it stops moving and shows the release text.
        if (moveX / 2 <= footerWidthThreshold) {
            loadMoreView.setTranslationX(-moveX / 2);
            if (!fromAnimationUpdate) {
                float alpha = moveX / 2 / footerWidthThreshold;
                loadMoreView.setAlpha(alpha);
                bezierView.setAlpha(alpha);

                // The arrow turns only when the label actually changes, so repeated moves within
                // one zone don't restart the rotation.
                if (updateFooterText(scanMoreText)) {
                    arrowImageView.clearAnimation();
                    arrowImageView.startAnimation(rotateDownAnimation);
                }
            }
        } else {
            if (updateFooterText(releaseScanMoreText)) {
                arrowImageView.clearAnimation();
                arrowImageView.startAnimation(rotateUpAnimation);
            }
        }
    }

    private boolean updateFooterText(String text) {
        // Returns true only when the label differed and was replaced.
        if (text.equals(moreTextView.getText().toString())) {
            return false;
        } else {
            moreTextView.setText(text);
            return true;
        }
    }

    private boolean isReadyToLoad() {
        // The label acts as the ready flag: it equals the release text only after the offset
        // exceeded twice the footer threshold.
        return releaseScanMoreText.equals(moreTextView.getText().toString());
    }

    private class ResetAnimatorListener extends AnimatorListenerAdapter {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Restores the scan label and unrotated arrow for the next pull, and clears loading so
            // touches are handled again.
            moreTextView.setText(scanMoreText);
            arrowImageView.clearAnimation();
            loading = false;
        }
    }

    private void setIntercepting(boolean intercept) {
        if (intercepting == intercept) {
            return;
        }
        intercepting = intercept;
        if (stateListener != null) {
            stateListener.onPullStateChanged(intercept);
        }
        // While a pull is active, ancestors are asked not to intercept, so an enclosing scroller
        // cannot take over the gesture mid-drag.
        requestDisallowInterceptTouchEvent(intercept);
    }
}
