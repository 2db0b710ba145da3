/*
 * A toolbar whose background fades in and whose back and share icons switch between two sets as
 * content scrolls. updateScrollState turns the scroll distance into a fraction of headOffset,
 * picks the dark style at 0.97 or more, switches the status bar mode to match, and then calls
 * updateStyle. updateStyle swaps the icons and tints the background with color k8 at an alpha
 * equal to the fraction. The buttons are looked up in onFinishInflate, so initViews and
 * updateStyle must not run before inflation finishes.
 */
package com.gallarix.feed.tag.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.gallarix.base.utils.StatusBarUtils;
import com.gallarix.base.utility.ViewUtils;
import com.gallarix.base.widget.CommonToolbarLayout;
import com.gallarix.feed.R;

public class TagToolbar extends CommonToolbarLayout {

    private boolean darkStyle = false;
    private Context context = null;

    private TextView backButton = null;
    private TextView titleView2 = null;
    private TextView shareButton = null;

    /**
     * The first initViews call passes a reset, which drops scrollFraction to 0 when the style is
     * light; later calls keep the current fraction.
     */
    private boolean firstUpdate = true;
    private float scrollFraction = 0;

    public TagToolbar(Context context) {
        super(context);
        this.context = context;
    }

    public TagToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TagToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView2 = getButton(2);
        backButton = getButton(4);
        shareButton = getButton(1);

        shareButton.setVisibility(VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is reported as handled whatever the children return, so the whole toolbar area
        // keeps each gesture and views under it get nothing.
        super.dispatchTouchEvent(ev);
        return true;
    }

    public void initViews() {
        titleView2.setVisibility(GONE);
        backButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getBackIconRes()), null, null, null);
        shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getShareIconRes()), null, null, null);

        // A re-init after the first one keeps the scroll-derived alpha, so the background does not
        // jump back to transparent mid-scroll.
        if (firstUpdate) {
            updateStyle(darkStyle, true);
            firstUpdate = false;
        }else {
            updateStyle(darkStyle, false);
        }
    }

    private int getBackIconRes() {
        // The dark style is the one set while the background is fully opaque, so the icon pairs
        // follow the same 0.97 switch.
        return darkStyle ? R.mipmap.arrow_back : R.mipmap.arrow_back_white;
    }

    private int getShareIconRes() {
        return darkStyle ? R.mipmap.share_dark : R.mipmap.share_white;
    }

    public boolean updateScrollState(int scrollY, int headOffset) {
        // Example: scrollY -150 with headOffset 300 gives 0.5, and -600 gives 2, capped to 1. A
        // headOffset of 0 gives Infinity (capped to 1, so dark), or NaN when scrollY is also 0,
        // which counts as light.
        scrollFraction = Math.abs(scrollY) / (headOffset * 1.f);
        scrollFraction = Math.min(scrollFraction, 1.f);

        // This threshold is the same 0.97 that updateStyle uses for a fully opaque background, so
        // the icons, status bar and color change together.
        if (scrollFraction >= 0.97f) {
            darkStyle = true;
            StatusBarUtils.setLightMode(ViewUtils.getActivity(this).getWindow(), true);
        }else {
            darkStyle = false;
            StatusBarUtils.setLightMode(ViewUtils.getActivity(this).getWindow(), false);
        }
        updateStyle(darkStyle, false);
        return darkStyle;
    }

    public void updateStyle(boolean darkStyle, boolean resetScrollFraction) {
        this.darkStyle = darkStyle;

        // The dark style forces scrollFraction to 1. The light style keeps the current fraction
        // unless a reset is requested, in which case the background becomes fully transparent.
        if (this.darkStyle) {
            scrollFraction = 1.f;
            backButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getBackIconRes()), null, null, null);
            shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getShareIconRes()), null, null, null);
        }else {
            backButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getBackIconRes()), null, null, null);
            shareButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(getShareIconRes()), null, null, null);
            if (resetScrollFraction) {
                scrollFraction = 0;
            }
        }

        // Below 0.97 the fraction is passed as the alpha, and a negative or NaN fraction becomes
        // 0. Example: 0.5 gives k8 at half alpha.
        setBackgroundColor(scrollFraction >= 0.97f ? ContextCompat.getColor(context, R.color.k8)
            : ViewUtils.withAlpha(ContextCompat.getColor(context, R.color.k8), scrollFraction >= 0 ? scrollFraction : 0));
    }
}
