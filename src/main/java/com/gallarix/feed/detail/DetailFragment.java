package com.gallarix.feed.detail;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarix.feed.R;
import com.gallarix.feed.detail.oraltraining.OralTrainingView;
import com.gallarix.feed.detail.video.DetailVideoView;
import com.gallarix.feed.detail.video.layer.VideoSubtitleLayer;
import com.gallarix.feed.model.nano.ItemDetail;
import com.gallarix.feed.model.nano.Subtitle;

import java.util.Arrays;

/** One video of the detail pager: its title, its video with subtitles following playback, its sentence to practise speaking, level and subtitles, its tag in the tool bar, and the way to the next. */
public class DetailFragment extends Fragment {
    private static final String ARG_POSITION = "position";

    public static DetailFragment newInstance(int position) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.detail_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bind();
    }

    @Override
    public void onDestroyView() {
        ((DetailVideoView) getView().findViewById(R.id.detail_video_view)).release();
        ((OralTrainingView) getView().findViewById(R.id.detail_oral_training_view)).resetRecording();
        super.onDestroyView();
    }

    /** Shows the item's detail, or that it could not be loaded. */
    void bind() {
        DetailPagerActivity activity = (DetailPagerActivity) getActivity();
        View view = getView();
        if (activity == null || view == null) {
            return;
        }
        DetailItem item = activity.getCurrentItem();
        ItemDetail detail = item.detail;
        TextView title = view.findViewById(R.id.detail_title_tv);
        TextView subtitles = view.findViewById(R.id.detail_subtitles_tv);
        if (detail == null) {
            title.setText(item.failed ? R.string.detail_load_error : R.string.detail_loading);
            return;
        }
        title.setText(detail.itemMeta.getTitle());
        StringBuilder text = new StringBuilder();
        for (Subtitle subtitle : detail.subtitles) {
            text.append(subtitle.getSource()).append('\n').append(subtitle.getTarget()).append('\n');
        }
        subtitles.setText(text.toString().trim());
        DetailVideoView video = view.findViewById(R.id.detail_video_view);
        video.a(new VideoSubtitleLayer(Arrays.asList(detail.subtitles)));
        video.play(detail.itemMeta.getVid());
        if (detail.subtitles.length > 0) {
            OralTrainingView oral = view.findViewById(R.id.detail_oral_training_view);
            oral.setVisibility(View.VISIBLE);
            oral.setSubtitle(detail.subtitles[0]);
        }
        if (detail.tagInfo != null && detail.tagInfo.tag != null) {
            activity.setTagInfo(detail.tagInfo.tag.getTagText(), detail.tagInfo.getSchema());
        } else {
            activity.setTagInfo(null, null);
        }
        View next = view.findViewById(R.id.detail_next_btn);
        next.setVisibility(activity.hasMoreItems() ? View.VISIBLE : View.GONE);
        next.setOnClickListener(v -> activity.loadMore());
        activity.prepareLoadMore();
    }
}
