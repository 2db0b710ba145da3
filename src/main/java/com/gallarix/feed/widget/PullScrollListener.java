/*
 * Callbacks from the pull-up layout: the progress on release and the end of a dismissal.
 */
package com.gallarix.feed.widget;

public interface PullScrollListener {
    void onPullDismissed();

    /**
     * 拖动的进度，最小0，最大1
     */
    void onPullProgress(float progress);
}
