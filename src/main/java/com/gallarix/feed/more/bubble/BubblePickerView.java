package com.gallarix.feed.more.bubble;

import com.bytedance.frameworks.base.mvp.MvpView;
import com.gallarix.base.widget.bubblerpicker.BubbleItem;

import java.util.ArrayList;

/** The bubble picker, as its presenter drives it: the bubbles to show, and the save done. */
public interface BubblePickerView extends MvpView {
    void showBubbles(ArrayList<BubbleItem> userProfiles);

    void onSaveSuccess();
}
