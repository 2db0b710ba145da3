package com.gallarix.feed.main;

import com.bytedance.frameworks.base.mvp.MvpView;

/** The main screen as its presenter sets it up. */
public interface FeedMainView extends MvpView {
    void initTabNames();

    void initContent();

    void scheduleUpdateCheck();
}
