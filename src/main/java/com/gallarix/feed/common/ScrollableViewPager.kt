/*
 * A ViewPager whose swipe paging stays off until setScrollEnabled(true); while disabled it neither
 * intercepts nor consumes touches.
 */
package com.gallarix.feed.common

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class ScrollableViewPager : ViewPager {
    private var scrollEnabled = false

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    fun setScrollEnabled(value: Boolean) {
        scrollEnabled = value
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Short-circuits, so the base pager never sees touches while disabled.
        return scrollEnabled && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return scrollEnabled && super.onTouchEvent(event)
    }
}
