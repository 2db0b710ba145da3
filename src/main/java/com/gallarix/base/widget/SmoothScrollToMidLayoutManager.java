/*
 * Makes smoothScrollToPosition end with the target item centred in the RecyclerView rather than
 * just brought into view. After the standard call it starts its own LinearSmoothScroller. That
 * scroller takes its direction from this layout manager, computes the offset between the item's
 * centre and the viewport's centre, and moves at one fifth of the default speed.
 */
package com.gallarix.base.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * Layout manager whose smooth scroll brings the target item to the middle.
 */
public class SmoothScrollToMidLayoutManager extends LinearLayoutManager {

    public SmoothScrollToMidLayoutManager(Context context) {
        // Vertical and not reversed; the other constructors let callers choose.
        super(context, VERTICAL, false);
    }

    public SmoothScrollToMidLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public SmoothScrollToMidLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This is the signature RecyclerView uses when the layout manager is named in XML.
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);

        // Started last, so this centring scroller replaces the one begun by the superclass call.
        MidSmoothScroller scroller = new MidSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private class MidSmoothScroller extends LinearSmoothScroller {

        public MidSmoothScroller(Context context) {
            super(context);
        }

        //Direction to scroll, taken from the layout manager
        @Override
        public PointF computeScrollVectorForPosition(int targetPosition) {
            // Delegating lets the scroller follow either orientation and reversed layouts.
            return SmoothScrollToMidLayoutManager.this.computeScrollVectorForPosition(targetPosition);
        }

        //Offset that moves the center of the element to the center of the RecyclerView
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd,
                                    int snapPreference) {
            // For example, box 0..1000 and view 1200..1400 give 500 - 1300 = -800, moving the view
            // up so its centre lands at 500; snapPreference is ignored.
            int dtMid = boxStart + (boxEnd - boxStart) / 2;
            int vMid = viewStart + (viewEnd - viewStart) / 2;
            return dtMid - vMid;
        }

        //Slow down the rolling speed
        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // The base value is time per pixel, so multiplying it by 5 makes the scroll five times
            // slower.
            return super.calculateSpeedPerPixel(displayMetrics) * 5;
        }
    }
}
