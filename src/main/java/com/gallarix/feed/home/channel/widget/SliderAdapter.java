package com.gallarix.feed.home.channel.widget;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gallarix.feed.R;
import com.gallarix.feed.data.wrapper.CellWrapper;
import com.gallarix.feed.data.wrapper.ItemWrapper;
import com.gallarix.feed.model.nano.SlideBarCell;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a slider cell. Each item view carries its ItemWrapper and position as tags, which
 * the slider's exposure listener reads.
 */
public class SliderAdapter extends RecyclerView.Adapter<SliderAdapter.SliderViewHolder> {
    private final RecyclerView recyclerView;
    private final List<ItemWrapper> items = new ArrayList<>();

    public SliderAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void bindData(CellWrapper cellWrapper) {
        items.clear();
        SlideBarCell slider = cellWrapper.getCell().slideBarCell;
        if (slider != null && slider.itemInfoList != null) {
            for (int i = 0; i < slider.itemInfoList.length; i++) {
                items.add(new ItemWrapper(slider.itemInfoList[i]));
            }
        }
    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.home_slider_item_layout, parent, false);
        return new SliderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        ItemWrapper item = items.get(position);
        ((ChannelSliderItemView) holder.itemView).bind(item.getItem());
        holder.itemView.setTag(R.id.tag_cell_entity, item);
        holder.itemView.setTag(R.id.tag_cell_entity_position, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SliderViewHolder extends RecyclerView.ViewHolder {
        SliderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
