package com.gallarix.feed.more.bubble;

import android.content.Context;

import com.bytedance.frameworks.base.mvp.MvpPresenter;
import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.network.ProtoRequester;
import com.gallarix.base.toast.ToastUtils;
import com.gallarix.base.widget.bubblerpicker.BubbleItem;
import com.gallarix.feed.R;
import com.gallarix.feed.model.nano.ReqOfUpdateUserProfile;
import com.gallarix.feed.model.nano.UserProfile;

import java.util.ArrayList;

/** Loads the interest profiles as bubbles and saves those picked. */
public class BubblePickerPresenter extends MvpPresenter<BubblePickerView> {

    public BubblePickerPresenter(Context context) {
        super(context);
    }

    public void loadBubbles() {
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().userProfile(), (result, success, error) -> {
            if (getMvpView() == null || !success || result == null || result.getErrNo() != 0) {
                return;
            }
            ArrayList<BubbleItem> bubbles = new ArrayList<>();
            for (UserProfile profile : result.profileList) {
                bubbles.add(new BubbleItem(profile.getId(), profile.getName(), profile.getSelected()));
            }
            getMvpView().showBubbles(bubbles);
        });
    }

    public void saveSelections(int[] ids) {
        ReqOfUpdateUserProfile request = new ReqOfUpdateUserProfile();
        request.profileList = ids;
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().updateUserProfile(request), (result, success, error) -> {
            if (getMvpView() == null) {
                return;
            }
            if (success && result != null && result.getErrNo() == 0) {
                getMvpView().onSaveSuccess();
            } else {
                ToastUtils.show(getContext(), R.string.bubble_save_failed);
            }
        });
    }
}
