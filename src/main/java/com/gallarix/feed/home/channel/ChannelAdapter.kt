/*
 * Shows a channel's feed as a list of two kinds of cell, ordinary item cells and slider cells,
 * each bound by its own view class and chosen by the wrapper's item type. Binding gives the first
 * two item rows below the headers extra work: their schema is marked and their cell is cached
 * under the callback's channel id. Later rows only carry the cell and its position on view tags. A
 * tap on an item cell builds a bundle of detail arguments and opens the item's schema through the
 * router, so setCallback must come before binding or clicking those cells.
 */
package com.gallarix.feed.home.channel

import android.os.Bundle
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.View
import com.bytedance.article.common.impression.ImpressionGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gallarix.feed.R
import com.gallarix.feed.data.cache.FeedDataStore
import com.gallarix.feed.data.parcelable.SubTitleParcelable
import com.gallarix.feed.data.wrapper.CellWrapper
import com.gallarix.feed.home.event.FeedEventTracker
import com.gallarix.feed.home.channel.widget.ChannelItemView
import com.gallarix.feed.home.channel.widget.ChannelSliderCellView
import com.gallarix.feed.schema.SchemaRouter
import com.gallarix.feed.utility.ActionGuard
import com.gallarix.framework.impression.TTImpressionManager

class ChannelAdapter(list: MutableList<CellWrapper>?, private val impressionManager: TTImpressionManager?,
                     private val impressionListener: ImpressionGroup?) : BaseMultiItemQuickAdapter<CellWrapper, BaseViewHolder>(list),
    BaseQuickAdapter.OnItemClickListener {

    private var callback: ChannelCallback? = null

    /**
     * Types 1 and 2 map to their own layouts; any other item type falls back to the default layout
     * and gets no binding in bindItemView.
     */
    init {
        setOnItemClickListener(this)

        // 1: item cell, 2: slider cell
        addItemType(1, R.layout.channel_item_layout)
        addItemType(2, R.layout.home_slider_cell_layout)
        setDefaultViewTypeLayout(R.layout.defualt_cell_layout)
    }

    override fun convert(helper: BaseViewHolder, item: CellWrapper) {
        bindItemView(helper, item)
    }

    fun setCallback(callback: ChannelCallback?) {
        this.callback = callback
    }

    override fun getLoadMoreLayout(): Int {
        return R.layout.home_channel_loading_more
    }

    /**
     * Pixel top margin for the first row, read from resources on the first bind and then reused;
     * -1 marks it as not yet read.
     */
    private var topMargin = -1

    protected fun bindItemView(holder: BaseViewHolder, data: CellWrapper) {
        when (data.itemType) {
            1 -> bindChannelItem(holder, data)
            2 -> bindSliderCell(holder, data)
        }
    }

    private fun bindChannelItem(holder: BaseViewHolder, cellWrapper: CellWrapper) {
        holder.itemView.apply {
            val channelItem = this as ChannelItemView
            channelItem.bindCell(cellWrapper.cell)

            if (topMargin == -1) {
                topMargin =
                    holder?.itemView?.resources?.getDimensionPixelOffset(R.dimen.home_channel_item_margin_top) ?: 0
            }

            // adapterPosition counts header rows, so the first data row sits at headerLayoutCount:
            // with one header, position 1 gets the top margin and every other row gets zero, which
            // also resets recycled views.
            if (holder.adapterPosition == headerLayoutCount) {
                channelItem.setFirstItemStyle(true, topMargin)
            } else {
                channelItem.setFirstItemStyle(false, 0)
            }

            // The first two items with a schema are registered and cached right away; the others keep the cell on the view's tags
            val itemSchema = cellWrapper.cell?.itemCell?.itemInfo?.itemSchema ?: ""
            // With one header only positions 1 and 2 qualify, while dummy cells and cells with an
            // empty schema always take the tag path; the cache branch needs a set callback because
            // its channel id is asserted non-null.
            if (cellWrapper.isDummy || TextUtils.isEmpty(itemSchema) || !(holder.adapterPosition == headerLayoutCount || holder.adapterPosition == headerLayoutCount + 1)) {
                holder.itemView.setTag(R.id.tag_cell_entity, cellWrapper)
                holder.itemView.setTag(R.id.tag_cell_entity_position, holder.adapterPosition)
            } else {
                FeedEventTracker.ItemSchemaNavigator.markSchema(itemSchema)
                FeedDataStore.CacheManager.cacheCell(cellWrapper, callback?.channelId!!, true)
            }
        }
    }

    private fun bindSliderCell(holder: BaseViewHolder, cellWrapper: CellWrapper) {
        // A cell without slider data is not bound at all, so the view keeps whatever it last
        // showed.
        val sliderCell = cellWrapper.cell?.slideBarCell ?: return
        holder.itemView.apply {
            val sliderView = this as ChannelSliderCellView
            sliderView.bindSlider(cellWrapper)

            // Only a slider at the first data row gets the first-row background and the rest get
            // the flat gray, so each bind overwrites a recycled view's background.
            if (holder.adapterPosition == headerLayoutCount) {
                sliderView.setBackgroundResource(R.drawable.home_channel_slider_first_bg)
            } else {
                sliderView.setBackgroundColor(sliderView.resources.getColor(R.color.channel_item_card_gray_bg))
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Clicks are dropped when ActionGuard disallows them, before any index is checked.
        if (!ActionGuard.isAllowed()) {
            return
        }
        // Guards the mData lookups below: a position outside 0..size-1 is ignored.
        if (mData == null || position < 0 || position > mData.size - 1) {
            return
        }

        // Click routing uses the cell's own cellType, which defaults to 0 (no action) when the
        // cell is missing, rather than the wrapper's item type used for binding.
        val cellType = mData[position].cell?.cellType ?: 0
        if (cellType == 1) {
            val itemInfo = mData[position].cell?.itemCell?.itemInfo ?: return

            val bundle = Bundle()
            bundle.putInt("feed_detail_enter_from", 1)
            bundle.putString("group_id", itemInfo.itemMeta?.groupId)
            // This line and the cache lookup below both need a set callback; with a null callback
            // the assertion throws here.
            bundle.putLong("channel_id", callback?.channelId!!)
            bundle.putString("feed_detail_item_schema", itemInfo.itemSchema)
            bundle.putBoolean("feed_detail_has_more", callback?.hasMore ?: true)

            // The cached group list for this channel and position is attached only when it exists
            // and is non-empty; otherwise the detail screen gets no list.
            val groupWrapper = FeedDataStore.CacheManager.groupWrapperAt(callback?.channelId!!, position)
            if (groupWrapper != null && groupWrapper.groupList != null && !groupWrapper.groupList.isEmpty()) {
                bundle.putParcelable("feed_detail_group_list", groupWrapper)
            }

            itemInfo.itemMeta?.focusSentence?.let {
                bundle.putParcelable("detail_focus_sentence", SubTitleParcelable(it))
            }
            // The callback is cast to Fragment to open the route, so it must be a Fragment; the
            // click is tracked only after the route call returns.
            SchemaRouter.open(callback as Fragment?, itemInfo.itemSchema, callback?.sourceType!!, bundle)
            val schema = itemInfo.itemSchema
            FeedEventTracker.ItemSchemaNavigator.trackSchemaClick(schema)
        } else if (cellType == 2) {
            // 点击某个slider，暂时没有行为
        }
    }
}
