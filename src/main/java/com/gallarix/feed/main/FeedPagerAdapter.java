package com.gallarix.feed.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.gallarix.tablayout.FragmentTabAdapter;

import java.util.List;

/** The main screen's pages: one fragment per bottom tab, untitled (the bottom navigation names them). */
public class FeedPagerAdapter extends FragmentTabAdapter {

    public FeedPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
