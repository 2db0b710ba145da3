/*
 * Extends PtrFrameLayout with a PtrFeedHeader inflated in every constructor and passed to the
 * parent's a(View) and a(PtrUIHandler). The overridden b() runs a scripted scroll: ScrollRunnable
 * drives a Scroller and reposts itself each frame, handing the per-frame change to a(int). It
 * first moves to the refresh-result height over 200 ms. After a 300 ms pause it scrolls back to 0
 * over 1000 ms. The overridden c() and detaching from the window both cancel the scroll in
 * progress.
 */
package com.gallarix.feed.home.channel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Scroller;

import com.gallarix.feed.R;
import com.ss.android.agilelogger.AgileLogger;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;

public class PtrFeedFrameLayout extends PtrFrameLayout {

    private PtrFeedHeader header;
    /**
     * Loaded together with the runnable on the first b() call.
     */
    private int headerHeight = 0;

    public PtrFeedFrameLayout(Context context) {
        super(context);
        initHeader();
    }

    public PtrFeedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader();
    }

    public PtrFeedFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHeader();
    }

    private void initHeader() {
        // The layout root must be a PtrFeedHeader, or this cast fails. With a null parent, the
        // root's layout_ attributes are not applied.
        header = (PtrFeedHeader) LayoutInflater.from(getContext()).inflate(R.layout.home_feed_pull_refresh_header, null);
        a((View) header);
        a((PtrUIHandler) header);

    }

    public PtrFeedHeader getHeader() {
        return header;
    }

    @Override
    public void b() {
        // 先滚动到结果高度展示刷新结果，之后再滑回顶部
        if (!j().a()) {
            // The runnable and the result height are created once and reused by later refreshes.
            if (scrollRunnable == null) {
                scrollRunnable = new ScrollRunnable();
                headerHeight = getResources().getDimensionPixelOffset(R.dimen.refresh_result_height);
            }
            scrollRunnable.scrollTo(headerHeight, 200);
        }
    }

    private ScrollRunnable scrollRunnable;

    @Override
    protected void c() {
        super.c();
        // abort does nothing unless a scroll is running.
        if (scrollRunnable != null) {
            scrollRunnable.abort();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame loop so the runnable no longer posts itself on a detached view.
        if (scrollRunnable != null) {
            scrollRunnable.stop();
        }
    }

    class ScrollRunnable implements Runnable {

        /**
         * The Scroller always starts at 0, so lastPos holds how much of the distance has already
         * been applied. targetPos decides whether a return scroll follows.
         */
        private int startPos;
        private int targetPos;
        private int lastPos;
        /**
         * Set by scrollTo and cleared by resetState; abort only acts while it is true.
         */
        private boolean running = false;

        private Scroller scroller;

        public ScrollRunnable() {
            scroller = new Scroller(getContext());
        }

        @Override
        public void run() {
            // finish is decided before the position is read. A finished frame applies its
            // remaining delta and resets, with no further frame posted.
            boolean finish = scroller.computeScrollOffset() == false || scroller.isFinished();
            int currentPos = scroller.getCurrY();
            // For example, with frames at 30, 75 and 120 toward a distance of 120, the deltas
            // passed on are 30, 45 and 45.
            int delta = currentPos - lastPos;
            if (delta != 0) {
                AgileLogger.info("PtrFeedFrameLayout", String.format("scroll finish: %s, start: %s, to: %s, currentPos: %s, current :%s, last: %s, delta: %s",
                        finish, startPos, targetPos, j().k(), currentPos, lastPos, delta));
            }
            if (!finish) {
                lastPos = currentPos;
                a(delta);
                // Reposts itself so the next frame continues the scroll.
                PtrFeedFrameLayout.this.post(this);
            } else {
                a(delta);
                finishScroll();
            }
        }

        private void finishScroll() {
            AgileLogger.info("PtrFeedFrameLayout", String.format("finish, currentPos:%s", j().k()));
            resetState();
            // Only a scroll toward a positive target schedules the return. The return has target
            // 0, so the chain stops after one round trip.
            if (targetPos > 0) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped when j().a() is true, the same check b() makes before starting.
                        if (!j().a()) {
                            scrollRunnable.scrollTo(0, 1000);
                        }
                    }
                }, 300);
            }
        }

        private void resetState() {
            running = false;
            lastPos = 0;
            // Removes any pending frame of this runnable.
            PtrFeedFrameLayout.this.removeCallbacks(this);
        }

        protected void stop() {
            resetState();
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
        }

        /**
         * Unlike stop, abort also calls d() after forcing the scroller to finish, and only while a
         * scroll is running.
         */
        protected void abort() {
            if (!running) return;
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            d();
            resetState();
        }

        protected void scrollTo(int to, int duration) {
            // When j().c(to) is true, no scroll starts and running is left as it was.
            if (j().c(to)) {
                return;
            }

            // The distance is measured from the current j().k(). For example, at 0 with a target
            // of 120 the scroller runs from 0 to 120.
            startPos = j().k();
            targetPos = to;
            int distance = to - startPos;
            AgileLogger.info("PtrFeedFrameLayout", String.format("tryToScrollTo: start: %s, distance:%s, to:%s", startPos, distance, to));
            // The pending frame is removed and the scroller forced to finish, so a new scroll
            // never overlaps an old one.
            PtrFeedFrameLayout.this.removeCallbacks(this);

            lastPos = 0;
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            scroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            running = true;
        }
    }

}
