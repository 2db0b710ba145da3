package com.gallarix.base.behavior;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;

import com.gallarix.base.R;
import com.gallarix.tablayout.SlidingTabLayout;

/**
 * Moves the tab layout along with the app bar: it slides towards the horizontal
 * center and up to the toolbar line as the app bar collapses.
 */
public class TabLayoutBehavior extends CoordinatorLayout.Behavior<SlidingTabLayout> {

    /**
     * These positions are captured once, on first use. Zero means not yet captured, so a real
     * position of 0 is captured again on every call. initialX is taken with initialY, so an x of
     * 0 is kept.
     */
    private int initialY;
    private int toolbarY;
    private int initialX;
    private int centerX;
    private float appBarBottom;

    public TabLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, SlidingTabLayout child, View dependency) {
        // Only an AppBarLayout is treated as a dependency. Other sibling views never move the
        // tabs.
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, SlidingTabLayout child, View abl) {
        captureInitialLayout(parent, child, abl);

        final int height = (int) appBarBottom;
        // The collapse ratio is the app bar's upward offset divided by its initial bottom edge.
        // For example, a bottom of 400 and an app bar y of -200 give 0.5.
        final float ratio = Math.abs(abl.getY() / height);
        // Moves from the initial y toward 0, but never above the toolbar line. With initialY 300
        // and ratio 0.5, y is 150 unless toolbarY is larger.
        float y = Math.max(initialY * (1 - ratio), toolbarY);
        // At ratio 0, x is initialX. At ratio 1, x is centerX.
        float x = initialX + (centerX - initialX) * ratio;

        child.setX(x);
        child.setY(y);

        return false;
    }

    private void captureInitialLayout(CoordinatorLayout parent, SlidingTabLayout child, View abl) {
        if (initialY == 0) {
            initialY = (int) child.getY();
            initialX = (int) child.getX();
        }
        if (toolbarY == 0) {
            Toolbar toolbar = (Toolbar) parent.findViewById(R.id.tab_header_toolbar);
            // Centers the tabs vertically on the toolbar. Toolbar y 0, toolbar height 56 and tab
            // height 40 give 8.
            toolbarY = (int) (toolbar.getY() + (toolbar.getHeight() - child.getHeight()) / 2);
        }
        if (centerX == 0) {
            // This is the x at which the tabs sit centered in the app bar width. Widths 1080 and
            // 600 give 240.
            centerX = (abl.getWidth() / 2) - (child.getWidth() / 2);
        }
        if (appBarBottom == 0) {
            appBarBottom = abl.getY() + abl.getHeight();
        }
    }
}
