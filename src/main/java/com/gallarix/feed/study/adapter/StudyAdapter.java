package com.gallarix.feed.study.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallarix.feed.R;
import com.gallarix.feed.study.KnowledgePointActivity;
import com.gallarix.feed.study.data.StudyItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The study history rows: the video's title, its sentence and translation; a tap plays or stops the sentence. */
public class StudyAdapter extends RecyclerView.Adapter<StudyAdapter.Holder> {
    private final KnowledgePointActivity activity;
    private final List<StudyItem> items = new ArrayList<>();

    public StudyAdapter(KnowledgePointActivity activity) {
        this.activity = activity;
    }

    public StudyItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void addItems(StudyItem[] added) {
        int start = items.size();
        items.addAll(Arrays.asList(added));
        notifyItemRangeInserted(start, added.length);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.knowledge_point_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StudyItem item = items.get(position);
        holder.title.setText(item.cell.itemInfo.itemMeta.getTitle());
        holder.sentence.setText(item.cell.itemInfo.itemMeta.focusSentence.getSource());
        holder.translation.setText(item.cell.itemInfo.itemMeta.focusSentence.getTarget());
        holder.play.setText(item.playing ? R.string.knowledge_stop : R.string.knowledge_play);
        holder.play.setOnClickListener(v -> {
            int current = holder.getAdapterPosition();
            for (int i = 0; i < items.size(); i++) {
                if (i != current && items.get(i).playing) {
                    items.get(i).playing = false;
                    notifyItemChanged(i);
                }
            }
            item.playing = !item.playing;
            notifyItemChanged(current);
            activity.playItem(current);
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView sentence;
        final TextView translation;
        final TextView play;

        Holder(View view) {
            super(view);
            title = view.findViewById(R.id.knowledge_title_tv);
            sentence = view.findViewById(R.id.knowledge_sentence_tv);
            translation = view.findViewById(R.id.knowledge_translation_tv);
            play = view.findViewById(R.id.knowledge_play_btn);
        }
    }
}
