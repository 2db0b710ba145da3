package com.gallarix.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

/**
 * The bulge behind a pulled-left list: a curve from the top right corner to the bottom right one
 * that bows out over the view's width, filled with the background colour. On release it flattens.
 */
public class BezierView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private long animDuration;
    /** How far the curve bows out, as a part of the width (1 = all of it). */
    private float bulge = 1f;

    public BezierView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setBgColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setAnimDuration(long animDuration) {
        this.animDuration = animDuration;
    }

    /** Flattens the curve, then stands ready for the next pull. */
    public void startReleaseAnimation() {
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(animDuration);
        animator.addUpdateListener(animation -> {
            bulge = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                bulge = 1f;
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        path.reset();
        path.moveTo(width, 0);
        path.quadTo(width - 2 * width * bulge, height / 2f, width, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
