/*
 * A seek bar that also paints a small white dot on its track, at a fractional position set through
 * setProgress(float). The dot is drawn over the normal seek bar after the superclass has painted
 * it.
 */
package com.gallarix.feed.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;

import com.gallarix.smartrefresh.util.DensityUtils;

public class TagSeekBar extends AppCompatSeekBar {

    private final Paint dotPaint = new Paint();

    private float progress;

    public static final int dotRadius = DensityUtils.dp2px(2.0F);

    public TagSeekBar(Context context) {
        this(context, null);
    }

    public TagSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        dotPaint.setColor(0xffffffff);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saveCount = canvas.save();
        // Move to the dot's position along the track, centred vertically within the padding
        int pleft = getPaddingLeft();
        int ptop = getPaddingTop();
        int pright = getPaddingRight();
        int pbottom = getPaddingBottom();

        // progress is treated as a fraction of the padded width. With width 300, left and right
        // padding 10 and progress 0.5, x = 10 + 280 × 0.5 = 150; values outside 0–1 put the dot
        // past the ends of the track.
        float x = pleft + (float)(getWidth() - pleft - pright)*(progress);
        canvas.translate(x, ptop + (getHeight() - pbottom - ptop)/2);
        canvas.drawCircle(0, 0,  dotRadius, dotPaint);

        canvas.restoreToCount(saveCount);
    }

    /**
     * Overloads the int setProgress of SeekBar rather than overriding it, so only the dot moves;
     * invalidate() requests the redraw that places it.
     */
    public void setProgress(float progress) {
        this.progress = progress;

        invalidate();
    }
}
