package com.gallarix.tablayout.listener;

/** Told of the tab row's taps and selections. */
public interface TabSelectListener {
    /** A tap on a tab; false keeps the tab from being selected. */
    boolean onTabClick(int index);

    void onTabSelected(int index);

    void onTabReselected(int index);
}
