/*
 * A flow layout that places children left to right and starts a new row when the next child, with
 * its left and right margins, would pass the available width. onMeasure measures every child with
 * its margins and adds up the row heights to size the view. onLayout runs the same wrapping again
 * against the measured width, fills rows and rowHeights, and then places each row below the one
 * before. Both passes cast to MarginLayoutParams, which the generate overrides guarantee.
 */
package com.gallarix.feed.study.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @Info-> 支持流式布局的自定义View
 * <p>
 */
public class TagLayout extends ViewGroup {
    //保存所有的视图
    List<List<View>> rows = new ArrayList<>();
    //每一行行高
    List<Integer> rowHeights = new ArrayList<>();

    /**
     * This is the only constructor, so the view is built by XML inflation or with an explicit
     * AttributeSet.
     */
    public TagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //清空集合
        rows.clear();
        // onLayout can run many times, so both lists are rebuilt from scratch; otherwise stale
        // rows would be laid out again.
        rowHeights.clear();
        //每一行所有的View集合
        List<View> row = new ArrayList<View>();
        //当前ViewGroup的宽度
        int layoutWidth = this.getMeasuredWidth();
        int cCount = getChildCount();
        //记录每一行宽高
        int lineWidth = 0;
        int lineHeight = 0;
        //遍历每一个子类
        for (int i = 0; i < cCount; i++) {
            View view = getChildAt(i);
            // Example with layoutWidth 300 and no margins: widths 120, 120, 100 give lineWidth
            // 120, then 240, then 240 + 100 = 340 > 300, so the 100-wide child opens a second row.
            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
            //获取视图宽高
            int cWidth = view.getMeasuredWidth();
            int cHeight = view.getMeasuredHeight();
            //判断换行
            if (cWidth + lp.leftMargin + lp.rightMargin + lineWidth > layoutWidth) {
                //记录行高
                rowHeights.add(lineHeight);
                //记录当前行所有的View
                rows.add(row);
                //重新判断新行的高度
                lineWidth = 0;
                lineHeight = 0;
                // A child wider than the whole width wraps even when the current row is empty.
                // That records an empty row of height 0 and leaves the child alone on the next
                // row.
                row = new ArrayList<>();
            }
            //记录宽高
            lineWidth = lineWidth + cWidth + lp.leftMargin + lp.rightMargin;
            // Row height is the tallest child plus its top and bottom margins, so shorter children
            // sit at the top of the row.
            lineHeight = Math.max(lineHeight, cHeight + lp.topMargin + lp.bottomMargin);
            //存储View
            row.add(view);
        }
        // The last row is never closed inside the loop, so it is flushed here. With no children
        // this adds one empty row of height 0.
        rowHeights.add(lineHeight);
        rows.add(row);
        //定义View的坐标
        int left = 0;
        int top = 0;
        int rowCount = rows.size();
        for (int i = 0; i < rowCount; i++) {
            List<View> rowViews = rows.get(i);
            int rowLineHeight = rowHeights.get(i);
            for (int j = 0; j < rowViews.size(); j++) {
                View view = rowViews.get(j);
                MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
                // Placement starts at 0,0 in this view's own coordinates, and padding is not taken
                // into account. Each child is offset by its own left and top margins.
                int lc = left + lp.leftMargin;
                int tc = top + lp.topMargin;
                int rc = lc + view.getMeasuredWidth();
                int bc = tc + view.getMeasuredHeight();
                view.layout(lc, tc, rc, bc);
                left += view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }
            left = 0;
            // The next row starts below this one by the row's full height, which already includes
            // vertical margins.
            top += rowLineHeight;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int cCount = getChildCount();
        //单行宽
        int lineWidth = 0;
        //单行中最大高度
        int lineHeight = 0;
        //总宽
        int width = 0;
        //总高
        int height = 0;
        for (int i = 0; i < cCount; i++) {
            // The child is measured with 0 width and height used, so each child may ask for the
            // full parent spec minus its own margins.
            View child = getChildAt(i);
            //测量子View
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            //获取到子类型的margin
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            //获取子View的长宽
            int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // This is the same wrap rule as in onLayout, but against the spec size. On a wrap, the
            // finished row's width feeds the maximum and its height is added, and the new row
            // starts with this child's size.
            if (lineWidth + cWidth > widthSize) {
                //换行,开始新的一行
                width = Math.max(lineWidth, width);
                //更新总高
                height += lineHeight;
                //重新计算单行宽高
                lineHeight = cHeight;
                lineWidth = cWidth;
            } else {
                lineWidth += cWidth;
                lineHeight = Math.max(lineHeight, cHeight);
            }
            // The final row is added only when the last child is reached. With zero children the
            // loop never runs, and the view measures 0 by 0 unless a mode is EXACTLY.
            if (i == cCount - 1) {
                //处理最后一行
                height += lineHeight;
                width = Math.max(width, lineWidth);
            }
        }
        // An EXACTLY spec keeps the given size; other modes use the content size. Example: rows of
        // heights 50 and 30 give 80, and padding is not added.
        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? widthSize : width,
                (heightMode == MeasureSpec.EXACTLY) ? heightSize : height);
    }


    /**
     * These overrides give children MarginLayoutParams, which the casts in onMeasure and onLayout
     * rely on.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params default to wrap_content with zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Margins come from the child's XML attributes, which keeps the casts in onMeasure and
        // onLayout valid.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
