/*
 * A BottomNavigationView subclass that uses reflection on the support library's private fields to
 * hide labels, toggle shifting mode and read or drive the selected item. The menu view and its
 * item-view array are read once from mMenuView and mButtons and then cached. getPrivateField and
 * setPrivateField print the stack trace on a missing or unreachable field, then give null or
 * change nothing. PagerNavigationListener links item selection to a ViewPager page; while it is
 * set, any listener passed in later becomes its delegate.
 */
package com.gallarix.feed.customviews;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;

/**
 * 增强版的BottomNavigationView
 */
public class BottomNavigationViewEx extends BottomNavigationView {
    private BottomNavigationMenuView menuView;
    /**
     * Cached on first getItemViews call and never refreshed.
     */
    private BottomNavigationItemView[] itemViews;

    private boolean shiftingEnabled = true;

    /**
     * The saved shift amount, scale factors and label sizes come from the first item the first
     * time labels are hidden, and are restored to every item when they are shown again.
     */
    private boolean defaultsSaved;
    private int shiftAmount;
    private float largeTextSize;
    private float smallTextSize;
    private float scaleUpFactor;
    private float scaleDownFactor;

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hiding zeroes shift amount, sets both scale factors to 1 and both label sizes to 0; showing
     * puts back the saved values, and does nothing if labels were never hidden.
     */
    public void setLabelsVisible(boolean visible) {
        BottomNavigationMenuView menuView = getMenuView();
        BottomNavigationItemView[] items = getItemViews();
        for (BottomNavigationItemView item : items) {
            TextView largeLabel = getPrivateField(item.getClass(), item, "mLargeLabel");
            TextView smallLabel = getPrivateField(item.getClass(), item, "mSmallLabel");
            if (!visible) {
                if (!defaultsSaved) {
                    defaultsSaved = true;
                    shiftAmount = getPrivateField(item.getClass(), item, "mShiftAmount");
                    scaleUpFactor = getPrivateField(item.getClass(), item, "mScaleUpFactor");
                    scaleDownFactor = getPrivateField(item.getClass(), item, "mScaleDownFactor");
                    largeTextSize = largeLabel.getTextSize();
                    smallTextSize = smallLabel.getTextSize();
                }
                setPrivateField(item.getClass(), item, "mShiftAmount", 0);
                setPrivateField(item.getClass(), item, "mScaleUpFactor", 1);
                setPrivateField(item.getClass(), item, "mScaleDownFactor", 1);
                // Giving both labels a zero size hides them and keeps selected and unselected
                // labels equal.
                largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
                smallLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, 0);
            } else {
                // Without saved defaults there is nothing to restore, so the method returns before
                // updateMenuView.
                if (!defaultsSaved) {
                    return;
                }
                setPrivateField(item.getClass(), item, "mShiftAmount", shiftAmount);
                setPrivateField(item.getClass(), item, "mScaleUpFactor", scaleUpFactor);
                setPrivateField(item.getClass(), item, "mScaleDownFactor", scaleDownFactor);
                largeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
                smallLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            }
        }
        // Refreshes the menu view so the changed fields take effect on screen.
        menuView.updateMenuView();
    }

    /**
     * Sets the menu view's own shifting flag; setItemsShifting sets the flag on each item view.
     */
    public void setMenuShifting(boolean shifting) {
        BottomNavigationMenuView menuView = getMenuView();
        setPrivateField(menuView.getClass(), menuView, "mShiftingMode", shifting);
        menuView.updateMenuView();
    }

    public void setItemsShifting(boolean shifting) {
        BottomNavigationMenuView menuView = getMenuView();
        BottomNavigationItemView[] items = getItemViews();
        for (BottomNavigationItemView item : items) {
            setPrivateField(item.getClass(), item, "mShiftingMode", shifting);
        }
        menuView.updateMenuView();
    }

    /**
     * Gives the index of the first checked menu item, or 0 when none is checked.
     */
    public int getSelectedPosition() {
        BottomNavigationItemView[] items = getItemViews();
        Menu menu = getMenu();
        for (int i = 0; i < items.length; i++) {
            if (menu.getItem(i).isChecked()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Positions are checked against getMaxItemCount rather than the number of items present. The
     * tap is replayed through the menu view's private click listener, so selection goes the same
     * way as a real tap, including listeners.
     */
    public void setSelectedPosition(int position) {
        if (position < 0 || position >= getMaxItemCount()) {
            throw new ArrayIndexOutOfBoundsException("item is out of bounds, we expected 0 - " + (getMaxItemCount() - 1) + ". " +
                    "Actually " + position);
        }
        BottomNavigationMenuView menuView = getMenuView();
        BottomNavigationItemView[] items = getItemViews();
        View.OnClickListener itemsClickListener = getPrivateField(menuView.getClass(), menuView, "mOnClickListener");
        BottomNavigationItemView item = items[position];
        itemsClickListener.onClick(item);
    }

    private static boolean selectingFromPager = false;
    private PagerNavigationListener navigationListener;

    @Override
    public void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
        if (navigationListener == null) {
            super.setOnNavigationItemSelectedListener(listener);
        } else {
            navigationListener.setDelegate(listener);
        }
    }

    private BottomNavigationMenuView getMenuView() {
        if (menuView == null) {
            menuView = getPrivateField(BottomNavigationView.class, this, "mMenuView");
        }
        return menuView;
    }

    public BottomNavigationItemView[] getItemViews() {
        if (itemViews != null) {
            return itemViews;
        }
        BottomNavigationMenuView menuView = getMenuView();
        itemViews = getPrivateField(menuView.getClass(), menuView, "mButtons");
        return itemViews;
    }

    public int getItemCount() {
        BottomNavigationItemView[] items = getItemViews();
        if (items == null) {
            return 0;
        }
        return items.length;
    }

    @SuppressWarnings("unchecked")
    private <T> T getPrivateField(Class c, Object o, String fieldName) {
        try {
            Field field = c.getDeclaredField(fieldName);
            field.setAccessible(true);
            return (T) field.get(o);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setPrivateField(Class c, Object o, String fieldName, Object value) {
        try {
            Field field = c.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(o, value);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps each menu item ID to a pager page through positionMap and switches the pager when the
     * delegate, if any, accepts the selection.
     */
    private static class PagerNavigationListener implements OnNavigationItemSelectedListener {
        private OnNavigationItemSelectedListener delegate;
        private WeakReference<ViewPager> pagerRef;
        private boolean animateSwitch;
        private int lastPosition;
        /**
         * SparseIntArray.get gives 0 for an ID that is not mapped, so such items go to page 0.
         */
        private SparseIntArray positionMap;

        public void setDelegate(OnNavigationItemSelectedListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            int position = positionMap.get(item.getItemId());
            // Selecting the page already shown returns true without calling the delegate or moving
            // the pager.
            if (lastPosition == position) {
                return true;
            }
            if (delegate == null || delegate.onNavigationItemSelected(item)) {
                ViewPager pager = pagerRef.get();
                if (pager != null) {
                    // The static flag is raised only for the duration of setCurrentItem, and is
                    // shared by every instance of the view.
                    selectingFromPager = true;
                    pager.setCurrentItem(positionMap.get(item.getItemId()), animateSwitch);
                    selectingFromPager = false;
                    lastPosition = position;
                    return true;
                }
            }
            // False, meaning the item is not shown as selected, when the delegate refuses or the
            // pager has been collected.
            return false;
        }
    }
}
