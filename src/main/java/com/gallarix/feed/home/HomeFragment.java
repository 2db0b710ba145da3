package com.gallarix.feed.home;

import android.support.v4.app.Fragment;

/** The home feed tab. */
public class HomeFragment extends Fragment {

    private static int selectedChannelPosition;

    public static int getSelectedChannelPosition() {
        return selectedChannelPosition;
    }

    public static void restoreChannelPosition(int position) {
        selectedChannelPosition = position;
    }

    public void onTabReselected(String tabName) {
    }
}
