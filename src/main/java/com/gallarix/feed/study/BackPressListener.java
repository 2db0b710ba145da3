package com.gallarix.feed.study;

/** A screen that handles the back key itself. */
public interface BackPressListener {
    void onBackPressed();
}
