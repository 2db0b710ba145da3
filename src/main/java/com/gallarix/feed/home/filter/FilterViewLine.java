/*
 * Draws a filled, anti-aliased triangle pointing up. Its apex sits on the top edge, centred
 * horizontally over an icon, and its base lies one triangle height below. The corner points are
 * computed once from dimension resources when the view is constructed and reused on every draw.
 */
package com.gallarix.feed.home.filter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.gallarix.feed.R;

public class FilterViewLine extends View {
    public FilterViewLine(Context context) {
        super(context);
        initGeometry();
    }

    public FilterViewLine(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initGeometry();
    }

    public FilterViewLine(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGeometry();
    }

    /**
     * Corner coordinates in pixels. They are fixed once initGeometry runs, so later changes to the
     * dimension resources do not move the triangle.
     */
    private float apexX;
    private float apexY;
    private float baseLeftX;
    private float baseLeftY;
    private float baseRightX;
    private float baseRightY;

    /**
     * Example with a 16px margin, a 24px icon, a 12px width and an 8px height: apexX = 16 + 12 =
     * 28, apexY = 0, and the base runs from (22, 8) to (34, 8).
     */
    private void initGeometry() {
        apexX = getResources().getDimension(R.dimen.filter_level_icon_margin_left)
                + getResources().getDimension(R.dimen.filter_level_icon_size) / 2f;
        apexY = 0f;
        baseLeftX = apexX - getResources().getDimension(R.dimen.filter_level_triangle_width) / 2f;
        baseLeftY = getResources().getDimension(R.dimen.filter_level_triangle_height);
        baseRightX = apexX + getResources().getDimension(R.dimen.filter_level_triangle_width) / 2f;
        baseRightY = getResources().getDimension(R.dimen.filter_level_triangle_height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.filter_level_line_color));
        paint.setAntiAlias(true);
        Path path = new Path();
        // The path goes base-left, then apex, then base-right, and close adds the base edge back,
        // so the fill covers the whole triangle.
        path.moveTo(baseLeftX,baseLeftY);
        path.lineTo(apexX,apexY);
        path.lineTo(baseRightX,baseRightY);
        path.close();
        canvas.drawPath(path,paint);
    }
}
