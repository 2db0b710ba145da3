/*
 * A text view that, when its body would be cut off at maxLines, rewrites the last visible line to
 * end in an ellipsis and an appended suffix, and reports taps on that suffix. setFullText sets the
 * body, kept in expandText, and setExpandText sets the suffix, kept in fullText. Every draw and
 * size change posts updateEllipsis, which checks the layout, puts in the shortened text and
 * notifies the state listener. onTouchEvent uses a rectangle near the bottom end of the last line,
 * from computeTextBounds, as the tap area for the suffix.
 */
package com.gallarix.feed.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class AppendableEllipsisTextView extends EllipsizingTextView {
    /**
     * Stays true once the shown text differs from the body, even after the shortened text fits
     * without the layout's own ellipsis.
     */
    private boolean isEllipsized;
    /**
     * Integer.MAX_VALUE means no line limit; setMaxLines maps zero or negative values to it.
     */
    private int maxLines = Integer.MAX_VALUE;
    private CharSequence fullText;
    private CharSequence expandText;
    private OnEllipsisClickListener clickListener;
    private OnEllipsisStateListener stateListener;
    private Rect textBounds;
    private boolean pressed;

    public AppendableEllipsisTextView(Context context) {
        super(context);
    }

    public AppendableEllipsisTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppendableEllipsisTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the body that updateEllipsis cuts from, and shows it in full until the next update
     * shortens it.
     */
    public void setFullText(CharSequence fullText) {
        this.expandText = fullText;
        setText(fullText);
    }

    @Override
    public void setMaxLines(int maxlines) {
        maxLines = maxlines > 0 ? maxlines : Integer.MAX_VALUE;
        super.setMaxLines(maxlines);
    }

    /**
     * Changing the suffix triggers a new layout and redraw, which posts updateEllipsis; the same
     * suffix again returns at once.
     */
    public void setExpandText(CharSequence collapseText) {
        if (TextUtils.equals(fullText, collapseText)) {
            return;
        }
        this.fullText = collapseText;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateEllipsis();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateEllipsis();
    }

    /**
     * Posted so it runs after the current layout pass, when getLayout() reflects the text and
     * width. Its setText causes another draw and update, but the shortened text fits in maxLines,
     * so no further rewrite follows.
     */
    private void updateEllipsis() {
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                // Cut off means more lines than maxLines, or exactly maxLines with the layout's
                // own ellipsis on the last line.
                boolean ellipsized = layout != null
                        && maxLines > 0
                        && (layout.getLineCount() > maxLines
                        || layout.getLineCount() == maxLines
                        && layout.getEllipsisCount(maxLines - 1) > 0);

                if (ellipsized && fullText != null
                        && (!TextUtils.isEmpty(expandText))) {
                    int startOfLine = layout.getLineStart(maxLines - 1);
                    int endOfLine = layout.getLineEnd(maxLines - 1);
                    String ellipsisHint = "…" + fullText;
                    int trailingOffset = measureTrailingOffset(ellipsisHint, startOfLine, endOfLine);
                    // Drops at least as many characters as the hint has. Example: last line ends
                    // at 120, hint "…" plus a 4-character suffix is 5 long, measured offset 7, so
                    // the body is cut at 113 and the hint follows.
                    int index = endOfLine - Math.max(trailingOffset, ellipsisHint.length());
                    CharSequence prefix = "";
                    if (index > 0) {
                        prefix = expandText.subSequence(0, index);
                    }
                    SpannableStringBuilder span = new SpannableStringBuilder(prefix);
                    span.append("…").append(fullText);
                    setText(span, TextView.BufferType.SPANNABLE);
                }
                boolean newEllipsized = ellipsized;
                if (!newEllipsized) {
                    // After a rewrite the layout no longer overflows, so a shown text that differs
                    // from the body still counts as ellipsized.
                    newEllipsized = !TextUtils.equals(expandText, getText());
                }
                if (newEllipsized != isEllipsized) {
                    isEllipsized = newEllipsized;
                }
                // The listener is called on every run, not only when the state flips.
                if (stateListener != null) {
                    stateListener.onEllipsisStateChanged(AppendableEllipsisTextView.this, isEllipsized);
                }
            }
        });
    }

    // 计算行尾需要让出的字符数，以放下省略号和追加文本
    private int measureTrailingOffset(String hintStr, int start, int end) {
        if (getLayout().getPaint() == null) {
            return hintStr.length();
        }
        float textWidth = Layout.getDesiredWidth(expandText, start, end, getPaint());
        float hintWidth = Layout.getDesiredWidth(hintStr, getPaint());
        float remainWidth = 0;
        int index = end;
        while (remainWidth < hintWidth && index > start && --index >= 0 && index < expandText.length()) {
            remainWidth = textWidth - Layout.getDesiredWidth(expandText, start, index, getPaint());
        }
        return end - index;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps are tracked only while the text is shortened, a suffix exists and a click listener
        // is set; otherwise any earlier press is dropped.
        if (!isEllipsized || TextUtils.isEmpty(fullText) || clickListener == null) {
            pressed = false;
        } else {
            switch (MotionEventCompat.getActionMasked(event)) {
                case MotionEvent.ACTION_DOWN:
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    computeTextBounds();
                    // The down event is claimed only when it falls inside the suffix's area, so
                    // the matching up event comes back to this view.
                    pressed = textBounds.contains(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressed) {
                        clickListener.onEllipsisClick(AppendableEllipsisTextView.this);
                    }
                    break;
            }
        }
        //noinspection SimplifiableIfStatement
        if (pressed || super.onTouchEvent(event)) {
            return true;
        }
        return false;
    }

    /**
     * Approximates the suffix's place as a box at the end of the last line and at the bottom
     * padding edge, twice the suffix's glyph height for an easier tap. Example: line width 300,
     * suffix width 60, padding left 10, so left is 250.
     */
    private void computeTextBounds() {
        if (textBounds == null) {
            textBounds = new Rect();
        }
        Layout layout = getLayout();
        if (layout == null || fullText == null) {
            return;
        }
        Paint paint = layout.getPaint();
        if (paint == null) {
            return;
        }
        int maxLines = layout.getLineCount();
        if (maxLines > 0) {
            int lastLine = maxLines - 1;
            int lineWidth = (int) layout.getLineWidth(lastLine);
            String fullTextStr = fullText.toString();
            paint.getTextBounds(fullTextStr, 0, fullTextStr.length(), textBounds);
            int boundsWidth = textBounds.width();
            int boundsHeight = textBounds.height() * 2;
            int left = lineWidth - boundsWidth + getPaddingLeft();
            int top = getHeight() - getPaddingBottom() - boundsHeight;
            textBounds.set(left, top, left + boundsWidth, top + boundsHeight);
        }
    }

    public interface OnEllipsisClickListener {
        void onEllipsisClick(View v);
    }

    public interface OnEllipsisStateListener {
        void onEllipsisStateChanged(AppendableEllipsisTextView view, boolean isEllipsized);
    }
}
