package com.gallarix.feed.main;

import android.content.Context;
import android.os.Bundle;

import com.bytedance.frameworks.base.mvp.MvpPresenter;

/** Sets the main screen up once its views are bound: tab names, then pages, then the update check. */
public class FeedMainPresenter extends MvpPresenter<FeedMainView> {

    public FeedMainPresenter(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle extras, Bundle savedInstanceState) {
        super.onCreate(extras, savedInstanceState);
        FeedMainView view = getMvpView();
        view.initTabNames();
        view.initContent();
        view.scheduleUpdateCheck();
    }

    /** The second back press leaves the app: nothing is kept for it beyond what onDestroy releases. */
    public void onAppExit() {
    }
}
