package com.gallarix.base.utility;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Fade animators for a view that appears or goes; the caller sets the visibility in its listener.
 */
public class ViewAnimUtils {
    private static final long DURATION = 200;

    public static Animator createShowAnimator(View view, Animator.AnimatorListener listener) {
        return create(view, 0f, 1f, listener);
    }

    public static Animator createHideAnimator(View view, Animator.AnimatorListener listener) {
        return create(view, 1f, 0f, listener);
    }

    private static Animator create(View view, float from, float to, Animator.AnimatorListener listener) {
        Animator animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to).setDuration(DURATION);
        animator.addListener(listener);
        return animator;
    }
}
