package com.gallarix.feed.study;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarix.feed.R;
import com.gallarix.feed.study.data.HomeworkEntity;
import com.gallarix.feed.study.listener.AnswerListener;

/** One practice question: the sentence with its word left out, the options; the answer is sent and told to the screen. */
public class PractiseFragment extends Fragment {
    private static final String ARG_HOMEWORK = "homework";

    private AnswerListener answerListener;
    private boolean lastItem;

    public static Bundle createArguments(HomeworkEntity entity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(ARG_HOMEWORK, entity);
        return bundle;
    }

    public static PractiseFragment newInstance(Bundle arguments) {
        PractiseFragment fragment = new PractiseFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public void setAnswerListener(AnswerListener answerListener) {
        this.answerListener = answerListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.practise_fragment_layout, container, false);
        HomeworkEntity entity = (HomeworkEntity) getArguments().getSerializable(ARG_HOMEWORK);
        String answer = entity.source.substring(entity.startIndex, entity.endIndex);
        ((TextView) view.findViewById(R.id.practise_title_tv)).setText(entity.sourceTitle);
        ((TextView) view.findViewById(R.id.practise_sentence_tv)).setText(
                entity.source.substring(0, entity.startIndex) + "____" + entity.source.substring(entity.endIndex));
        ((TextView) view.findViewById(R.id.practise_target_tv)).setText(entity.target);
        TextView resultView = view.findViewById(R.id.practise_result_tv);
        Button nextButton = view.findViewById(R.id.practise_next_btn);
        nextButton.setText(lastItem ? R.string.practise_finish : R.string.practise_next);
        LinearLayout options = view.findViewById(R.id.practise_options_layout);
        for (String option : entity.options) {
            Button button = (Button) inflater.inflate(R.layout.practise_option_item, options, false);
            button.setText(option);
            button.setOnClickListener(v -> {
                boolean right = answer.equals(option);
                for (int i = 0; i < options.getChildCount(); i++) {
                    options.getChildAt(i).setEnabled(false);
                }
                resultView.setText(right ? getString(R.string.practise_right) : getString(R.string.practise_wrong, answer));
                ((PractisePresenter) ((PractiseActivity) getActivity()).getPresenter()).commitAnswer(entity, option, right);
                nextButton.setVisibility(View.VISIBLE);
                nextButton.setOnClickListener(next -> {
                    if (answerListener != null) {
                        answerListener.onItemAnswered(right);
                    }
                });
            });
            options.addView(button);
        }
        return view;
    }
}
