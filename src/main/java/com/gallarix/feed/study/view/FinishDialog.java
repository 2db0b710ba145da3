package com.gallarix.feed.study.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarix.feed.R;

/** Shown after the last practice question: how many questions were studied, and the way out. */
public class FinishDialog extends DialogFragment {
    public static final String TAG = "FinishDialog";

    public interface FinishListener {
        void onExit();
    }

    private FinishListener listener;
    private String studiedCount;

    public void setListener(FinishListener listener) {
        this.listener = listener;
    }

    public void setStudiedCount(String studiedCount) {
        this.studiedCount = studiedCount;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, TAG);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.practise_finish_dialog, container, false);
        ((TextView) view.findViewById(R.id.finish_count_tv)).setText(getString(R.string.practise_finish_count, studiedCount));
        view.findViewById(R.id.finish_exit_btn).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onExit();
            }
        });
        return view;
    }
}
