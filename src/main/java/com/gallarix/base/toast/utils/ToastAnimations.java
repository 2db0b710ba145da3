/*
 * Maps a toast's animation code to platform window animation styles, and builds enter and exit
 * property animators for a SuperActivityToast's view. Codes 1 to 4 select a fade, a horizontal
 * slide, a scale and a vertical slide; any other code falls back to the plain fade. Both builders
 * return the animator unstarted. Each exit animator moves its properties away from the resting
 * state the enter animator ends in: alpha 1 to 0, scale 1 to 0, and translation from 0 outward.
 */
package com.gallarix.base.toast.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.gallarix.base.toast.SuperActivityToast;

public class ToastAnimations {

    /**
     * Code 1 and any unknown code give the standard toast animation. Codes 2, 3 and 4 give the
     * translucent, dialog and input-method styles.
     */
    public static int getAnimationStyle(int animation) {
        switch (animation) {
            case 1:
                return android.R.style.Animation_Toast;
            case 3:
                return android.R.style.Animation_Dialog;
            case 2:
                return android.R.style.Animation_Translucent;
            case 4:
                return android.R.style.Animation_InputMethod;
            default:
                return android.R.style.Animation_Toast;
        }
    }

    /**
     * Builds the animator but does not start it; the caller must start it. Every variant fades
     * alpha from 0 to 1 over 250 ms, and the code from getAnimations() picks any added movement.
     */
    public static Animator createEnterAnimator(SuperActivityToast toast) {

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);

        Animator animator;

        int animationDuration = 250;

        switch (toast.getAnimations()) {
            case 1:
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), alpha)
                                .setDuration(animationDuration);
                break;
            case 3:
                // Both axes scale from 0 about the view's pivot, which defaults to its centre, so
                // the toast grows out from its middle.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), scaleX, scaleY, alpha)
                                .setDuration(animationDuration);
                break;
            case 2:
                // The view starts 500 px to the left of its laid-out position and slides right
                // into place. The distance is in raw pixels, not dp, so it covers less of the
                // screen on denser displays.
                PropertyValuesHolder translationX =
                        PropertyValuesHolder.ofFloat("translationX", -500f, 0f);
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), translationX, alpha)
                                .setDuration(animationDuration);
                break;
            case 4:
                // The view starts 250 px below its resting spot and rises into place while fading
                // in.
                PropertyValuesHolder translationY =
                        PropertyValuesHolder.ofFloat("translationY", 250f, 0f);
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), translationY, alpha)
                                .setDuration(animationDuration);
                break;
            default:
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), alpha)
                                .setDuration(animationDuration);
        }

        return animator;
    }

    /**
     * Mirrors createEnterAnimator, with the same codes, the same 250 ms duration and the same fade
     * shared by every branch. The caller must start the returned animator.
     */
    public static Animator createExitAnimator(SuperActivityToast toast) {

        PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);

        Animator animator;

        int animationDuration = 250;

        switch (toast.getAnimations()) {
            case 1:
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), alpha)
                                .setDuration(animationDuration);
                break;
            case 3:
                // The view shrinks to zero about its pivot while fading out.
                PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0f);
                PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0f);
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), scaleX, scaleY, alpha)
                                .setDuration(animationDuration);
                break;
            case 2:
                PropertyValuesHolder translationX =
                        PropertyValuesHolder.ofFloat("translationX", 0f, 500f);
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), translationX, alpha)
                                .setDuration(animationDuration);
                break;
            case 4:
                PropertyValuesHolder translationY =
                        PropertyValuesHolder.ofFloat("translationY", 0f, 250f);
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), translationY, alpha)
                                .setDuration(animationDuration);
                break;
            default:
                animator =
                        ObjectAnimator.ofPropertyValuesHolder(toast.getView(), alpha)
                                .setDuration(animationDuration);
        }

        return animator;
    }

}
