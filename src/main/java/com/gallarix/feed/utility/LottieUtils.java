package com.gallarix.feed.utility;

import com.airbnb.lottie.LottieAnimationView;

/** Starts and stops a Lottie animation; a missing view is skipped. */
public class LottieUtils {
    public static void play(LottieAnimationView view) {
        if (view != null) {
            view.playAnimation();
        }
    }

    /** Stops the animation and shows its first frame. */
    public static void stop(LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
            view.setProgress(0f);
        }
    }
}
