package com.gallarix.feed.study;

import android.content.Context;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.network.ProtoRequester;
import com.gallarix.feed.model.nano.ReqOfStudyHistory;

/** Loads the study history a page at a time for its view. */
public class KnowledgePresenter extends MvpPresenter<HistoryView> {

    public KnowledgePresenter(Context context) {
        super(context);
    }

    public void loadHistory(int offset, int count) {
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().studyHistory(new ReqOfStudyHistory().setOffset(offset).setCount(count)),
                (result, success, error) -> {
                    HistoryView view = getMvpView();
                    if (view == null) {
                        return;
                    }
                    if (success && result != null && result.getErrNo() == 0) {
                        view.onHistoryLoaded(result);
                    } else {
                        view.onLoadError();
                    }
                });
    }
}
