package com.gallarix.feed.study;

import android.support.annotation.NonNull;

import com.bytedance.frameworks.base.mvp.MvpView;
import com.gallarix.feed.model.nano.RespOfStudyHistory;

/** The study history screen, as its presenter drives it: a page loaded, or the load failed. */
public interface HistoryView extends MvpView {
    void onHistoryLoaded(@NonNull RespOfStudyHistory history);

    void onLoadError();
}
