/*
 * Renders a slide-bar cell: a bold title and a "more" view that open the tag's schema, above a
 * horizontal RecyclerView filled by SliderAdapter. A scroll listener reports each visible item's
 * exposure through FeedEventTracker and then marks it reported in the FeedDataStore cache, keyed
 * by the bind's timestamp and cellId. The listener is attached once per view but reads those
 * fields at every scroll, so it always uses the latest bind's values. Each bindSlider call
 * replaces the layout manager and adapter.
 */
package com.gallarix.feed.home.channel.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallarix.base.widget.PullLeftToLoadMoreLayout;
import com.gallarix.feed.R;
import com.gallarix.feed.data.cache.FeedDataStore;
import com.gallarix.feed.data.wrapper.CellWrapper;
import com.gallarix.feed.data.wrapper.ItemWrapper;
import com.gallarix.feed.home.event.FeedEventTracker;
import com.gallarix.feed.model.nano.Cell;
import com.gallarix.feed.model.nano.SlideBarCell;
import com.gallarix.feed.schema.SchemaRouter;

public class ChannelSliderCellView extends LinearLayout {

    private TextView titleView;
    private View moreView;
    private RecyclerView recyclerView;
    private PullLeftToLoadMoreLayout loadMoreLayout;

    /**
     * Read by openViewAll at click time; set only when the cell has a tag.
     */
    private String schema;
    /**
     * These two fields are read inside the scroll listener rather than captured, so they follow
     * the most recent bindSlider call.
     */
    private Long timestamp = 0L;
    private String cellId = "";
    private SliderAdapter adapter;
    /**
     * The RecyclerView outlives individual binds. Without this flag, each bind would stack another
     * listener, and each listener would run the exposure loop on every scroll.
     */
    private boolean exposureListenerAdded;

    public ChannelSliderCellView(Context context) {
        super(context);
    }

    public ChannelSliderCellView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelSliderCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.slider_title);
        moreView = findViewById(R.id.slider_more);
        recyclerView = findViewById(R.id.slider_recyclerview);
        loadMoreLayout = findViewById(R.id.slider_layout);
    }

    public void bindSlider(CellWrapper cellWrapper) {
        // The timestamp is taken before the null check, so even a cell with no slide bar updates
        // it.
        timestamp = cellWrapper.getTimestamp();
        Cell entity = cellWrapper.getCell();
        SlideBarCell sliderCell = entity.slideBarCell;
        // Returning here leaves the title, listeners and list from the previous bind in place.
        if (sliderCell == null) {
            return;
        }
        cellId = sliderCell.getCellId();
        if (sliderCell.tagInfo != null && sliderCell.tagInfo.tag != null) {
            final String tagText = sliderCell.tagInfo.tag.getTagText();
            titleView.setText(tagText);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setOnClickListener(v -> openViewAll(tagText));
            schema = sliderCell.tagInfo.getSchema();
            moreView.setVisibility(VISIBLE);
            moreView.setOnClickListener(v -> openViewAll(tagText));
            if (loadMoreLayout != null) {
                loadMoreLayout.setLoadMoreListener(() -> openViewAll(tagText));
            }
        } else {
            // Clears the title, hides "more" and drops every listener, so a reused view cannot
            // open an older tag.
            titleView.setText("");
            titleView.setOnClickListener(null);
            moreView.setVisibility(GONE);
            if (loadMoreLayout != null) {
                loadMoreLayout.setLoadMoreListener(null);
            }
        }
        // A fresh manager and adapter are created on every bind.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SliderAdapter(recyclerView);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        if (!exposureListenerAdded) {
            addExposureListener(recyclerView);
            exposureListenerAdded = true;
        }
        // The data is bound before the change notification so the adapter reports the new items.
        adapter.bindData(cellWrapper);
        adapter.notifyDataSetChanged();
    }

    private void openViewAll(String tagName) {
        Bundle bundle = new Bundle();
        bundle.putString("tag_name", tagName);
        bundle.putString("enter_from", "view_all");
        SchemaRouter.open(getContext(), schema, bundle);
    }

    private void addExposureListener(RecyclerView recyclerView) {
        // 子item曝光事件
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // If the layout manager is not a LinearLayoutManager, these defaults give a
                // visible count of 0 and the loop does nothing.
                int firstVisiblePosition = 0;
                int lastVisibleItemPosition = -1;
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                    lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                }
                int visibleItemCount = lastVisibleItemPosition - firstVisiblePosition + 1;
                // Children are walked by index from 0. For example, first=2 and last=4 gives 3
                // children. Each child's own position tag is still checked against that range
                // before it is reported.
                for (int i = 0; i < visibleItemCount; i++) {
                    View childView = recyclerView.getChildAt(i);
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(childView);
                    if (holder == null
                            || !(holder instanceof SliderAdapter.SliderViewHolder)
                            || holder.itemView == null) {
                        continue;
                    }
                    // The item's wrapper and adapter position come from view tags. A missing or
                    // wrongly typed tag, or a negative position, skips the child.
                    Object tag = holder.itemView.getTag(R.id.tag_cell_entity);
                    Object positionTag = holder.itemView.getTag(R.id.tag_cell_entity_position);
                    if (positionTag == null || !(positionTag instanceof Integer)) {
                        continue;
                    }
                    int position = (int) positionTag;
                    if (position < 0 || tag == null || !(tag instanceof ItemWrapper)) {
                        continue;
                    }
                    ItemWrapper itemWrapper = (ItemWrapper) tag;
                    String itemSchema = itemWrapper.getItem().getItemSchema();
                    // isReported, set through markReported with true, means each wrapper is logged
                    // once. Items without a schema are never logged.
                    if (!itemWrapper.isReported() && !TextUtils.isEmpty(itemSchema)) {
                        if (firstVisiblePosition <= position && position <= lastVisibleItemPosition) { // 可见的item
                            // send log
                            FeedEventTracker.ItemSchemaNavigator.onItemShow(itemSchema);
                            FeedDataStore.CacheManager.markReported(itemWrapper, timestamp, cellId, true);
                        }
                    }
                }
            }
        });
    }
}
