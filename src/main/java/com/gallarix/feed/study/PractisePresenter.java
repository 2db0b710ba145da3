package com.gallarix.feed.study;

import android.content.Context;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.bytedance.frameworks.base.mvp.MvpView;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.network.ProtoRequester;
import com.gallarix.feed.model.nano.Option;
import com.gallarix.feed.model.nano.ReqOfHomeworkCommit;
import com.gallarix.feed.study.data.HomeworkEntity;

/** The practice screen's presenter: sends each answer; once one is kept, the study tab's homework needs a refresh. */
public class PractisePresenter extends MvpPresenter<MvpView> {

    public PractisePresenter(Context context) {
        super(context);
    }

    public void commitAnswer(HomeworkEntity entity, String option, boolean isRight) {
        ReqOfHomeworkCommit request = new ReqOfHomeworkCommit().setGroupId(entity.groupId).setIsRight(isRight ? 1 : 0);
        request.userOptions = new Option[]{new Option().setText(option)};
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().homeworkCommit(request), (result, success, error) -> {
            if (success && result != null && result.getErrNo() == 0 && getContext() instanceof PractiseActivity) {
                ((PractiseActivity) getContext()).setNeedRefresh(true);
            }
        });
    }
}
