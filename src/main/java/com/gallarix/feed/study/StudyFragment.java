package com.gallarix.feed.study;

import android.support.v4.app.Fragment;

/** The study tab. */
public class StudyFragment extends Fragment {

    public void onTabReselected(String tabName) {
    }
}
