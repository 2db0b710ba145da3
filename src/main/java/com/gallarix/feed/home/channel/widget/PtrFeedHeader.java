/*
 * Header view for the pull-to-refresh frame. It plays a Lottie animation while the refresh runs,
 * then swaps to a result panel whose icon, colours and text depend on setResult. b() resets the
 * result to success with zero items, so setResult only counts if it is called after b() and before
 * d(). onUIPositionChange watches the positions cross frame.k() during touch and either calls
 * frame.l() or plays a scale-up then scale-down animation on the Lottie view.
 */
package com.gallarix.feed.home.channel.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gallarix.feed.R;
import com.gallarix.feed.utility.LottieUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFeedHeader extends FrameLayout implements PtrUIHandler {

    private ImageView resultIcon;
    private TextView resultDescription;
    private LottieAnimationView lottieView;
    private View refreshContainer;
    private View resultContainer;

    /**
     * Reset in b(), set by setResult and read in d().
     */
    private int dataCount = 0;
    private boolean refreshOk = true;

    public PtrFeedHeader(@NonNull Context context) {
        super(context);
    }

    public PtrFeedHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrFeedHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        refreshContainer = findViewById(R.id.refresh_container);
        lottieView = findViewById(R.id.refresh_container_lottie_view);
        resultContainer = findViewById(R.id.result_container);
        resultIcon = findViewById(R.id.refresh_result_icon);
        resultDescription = findViewById(R.id.refresh_result_description);
    }

    // +------------------------------------------------------+
    // | 状态：b -> c -> d | 效果：push -> refresh -> end |
    // +------------------------------------------------------+
    // | 状态：d                   | 效果：刷新结果  |
    // +------------------------------------------------------+

    @Override
    public void a(PtrFrameLayout frame) {

    }

    @Override
    public void b(PtrFrameLayout frame) {
        // Each new cycle starts from success and zero items and shows the animation panel instead
        // of the result.
        refreshOk = true;
        dataCount = 0;
        refreshContainer.setVisibility(VISIBLE);
        resultContainer.setVisibility(GONE);
        // When frame.g() is true the animation starts at once. Otherwise only frame.l() is called.
        if (frame.g()) {
            LottieUtils.start(lottieView, 1.0f / 32);
        } else {
            this.onRefreshStart(frame);
        }
    }

    @Override
    public void c(PtrFrameLayout frame) {
        // Makes the same start call as the true branch of b().
        LottieUtils.start(lottieView, 1.0f / 32);
    }

    @Override
    public void d(PtrFrameLayout frame) {
        LottieUtils.stop(lottieView);
        refreshContainer.setVisibility(GONE);
        resultContainer.setVisibility(VISIBLE);
        // There are three outcomes. Success with items shows the right icon and the ok text.
        // Success with no items hides the icon and says there is no more. Failure shows the wrong
        // icon, the error background and the error text.
        if (refreshOk) {
            resultContainer.setBackgroundResource(R.drawable.refresh_result_ok_bg);
            resultDescription.setTextColor(getResources().getColor(R.color.feed_violet_60));
            if (dataCount > 0) {
                resultIcon.setVisibility(VISIBLE);
                resultIcon.setImageResource(R.mipmap.refresh_right);
                resultDescription.setText(getResources().getString(R.string.refresh_result_ok));
            } else {
                resultIcon.setVisibility(GONE);
                resultDescription.setText(R.string.refresh_result_no_more);
            }

        } else {
            resultIcon.setVisibility(VISIBLE);
            resultIcon.setImageResource(R.mipmap.refresh_wrong);
            resultContainer.setBackgroundResource(R.drawable.refresh_result_error_bg);
            resultDescription.setTextColor(getResources().getColor(R.color.k8));
            resultDescription.setText(R.string.refresh_result_error);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // A branch fires only on the reading where frame.k() lies between lastPos and prevPos, and
        // only while touching with status 2.
        final int currentPos = frame.k();
        final int lastPos = ptrIndicator.k();
        final int prevPos = ptrIndicator.j();
        if (lastPos < currentPos && prevPos >= currentPos) {
            if (isUnderTouch && status == 2) {
                onRefreshStart(frame);
            }
        } else if (lastPos > currentPos && prevPos <= currentPos) {
            if (isUnderTouch && status == 2) {
                animateCollapse(frame);
            }
        }
    }

    private void animateCollapse(final PtrFrameLayout frame) {
        // The scale animation plays only when frame.l() returns false, and that call is made every
        // time this runs.
        if (!frame.l()) {
            LottieUtils.stop(lottieView);
            playScaleUp();
        }
    }

    /**
     * Must be called between b() and d(), because b() overwrites both values.
     */
    public void setResult(boolean success, int dataCount) {
        this.refreshOk = success;
        this.dataCount = dataCount;
    }

    private void onRefreshStart(final PtrFrameLayout frame) {
        // Calls frame.l() and ignores what it returns.
        frame.l();
    }

    private void playScaleUp() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_scale_up);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chains the scale-down animation so it starts as soon as the scale-up ends.
                playScaleDown();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (lottieView != null) {
            lottieView.startAnimation(animation);
        }
    }

    private void playScaleDown() {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.refresh_scale_down);
        if (lottieView != null) {
            lottieView.startAnimation(animation);
        }
    }
}
