package com.gallarix.feed.study;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarix.base.network.ApiFactory;
import com.gallarix.base.network.ProtoRequester;
import com.gallarix.base.widget.ExceptionView;
import com.gallarix.feed.R;
import com.gallarix.feed.home.tab.TabFragment;
import com.gallarix.feed.model.nano.ItemCell;
import com.gallarix.feed.model.nano.ReqOfStudyHistory;
import com.gallarix.feed.model.nano.RespOfHomework;
import com.gallarix.feed.study.data.HomeworkEntity;

/**
 * The study tab: today's study and the practice on the videos studied (opens PractiseActivity with
 * its questions), and the latest videos studied (all of them in KnowledgePointActivity).
 */
public class StudyFragment extends Fragment {
    private static final int REQUEST_PRACTISE = 1;
    private static final int HISTORY_COUNT = 10;

    private TextView tipsView;
    private TextView progressView;
    private View practiseButton;
    private LinearLayout historyList;
    private ExceptionView statusView;
    private RespOfHomework homework;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.study_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tipsView = view.findViewById(R.id.study_today_tips);
        progressView = view.findViewById(R.id.study_homework_progress);
        practiseButton = view.findViewById(R.id.study_practise_button);
        historyList = view.findViewById(R.id.study_history_list);
        statusView = view.findViewById(R.id.study_status);
        practiseButton.setOnClickListener(v -> openPractise());
        view.findViewById(R.id.study_history_more).setOnClickListener(v ->
                startActivity(new Intent().setClassName(v.getContext(), "com.gallarix.feed.study.KnowledgePointActivity")));
        load();
    }

    /** The pager shows the tab: it loads again, with what was studied meanwhile. */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            load();
        }
    }

    public void onTabReselected(String tabName) {
        if (getView() != null) {
            load();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PRACTISE && data != null && data.getBooleanExtra("need_refresh_homework", false)) {
            load();
        }
    }

    private void load() {
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().homework(), (result, success, error) -> {
            if (!isAdded()) {
                return;
            }
            if (!success || result == null || result.getErrNo() != 0) {
                TabFragment.showLoadError(getContext(), statusView, this::load);
                return;
            }
            statusView.hide();
            homework = result;
            tipsView.setText(result.getTodayTips());
            progressView.setText(getString(R.string.study_homework_progress, result.getStudiedCount(), result.getTotalCount()));
            practiseButton.setEnabled(result.questions.length > 0);
        });
        ProtoRequester.INSTANCE.enqueue(ApiFactory.INSTANCE.getFeedApi().studyHistory(new ReqOfStudyHistory().setOffset(0).setCount(HISTORY_COUNT)),
                (result, success, error) -> {
                    if (!isAdded() || !success || result == null || result.getErrNo() != 0) {
                        return;
                    }
                    historyList.removeAllViews();
                    for (ItemCell cell : result.historys) {
                        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.study_history_item, historyList, false);
                        row.setText(cell.itemInfo.itemMeta.getTitle());
                        historyList.addView(row);
                    }
                    if (result.historys.length == 0) {
                        TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.study_history_item, historyList, false);
                        row.setText(R.string.study_history_empty);
                        historyList.addView(row);
                    }
                });
    }

    private void openPractise() {
        if (homework == null || homework.questions.length == 0) {
            return;
        }
        HomeworkEntity[] entities = new HomeworkEntity[homework.questions.length];
        for (int i = 0; i < entities.length; i++) {
            entities[i] = HomeworkEntity.convert(homework.questions[i]);
        }
        Intent intent = new Intent().setClassName(getContext(), "com.gallarix.feed.study.PractiseActivity");
        intent.putExtra("param_homeWork", entities);
        intent.putExtra("param_studied_count", homework.getStudiedCount());
        startActivityForResult(intent, REQUEST_PRACTISE);
    }
}
