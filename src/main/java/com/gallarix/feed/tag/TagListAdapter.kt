/*
 * Binds tag list entries to ChannelItemView rows. Each item is cast to CellWrapper and its cell is
 * bound through bindCellWithTag with false. The first data row after any headers receives the
 * cached top margin, and every later row is reset to zero so that recycled views stay consistent.
 */
package com.gallarix.feed.tag

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gallarix.feed.R
import com.gallarix.feed.data.wrapper.CellWrapper
import com.gallarix.feed.home.channel.widget.ChannelItemView

class TagListAdapter(private val presenter: TagPresenter) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.channel_item_layout) {

    /**
     * -1 is the not-yet-loaded sentinel; the pixel offset is read from resources on the first bind
     * and reused afterwards.
     */
    private var marginTop = -1

    private var pendingPosition = -1
    private var lastPosition = -1
    private var cachedPosition = -1

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // A non-null item of any other type throws ClassCastException.
        convertItem(helper, item as CellWrapper?)
    }

    protected fun convertItem(helper: BaseViewHolder?, item: CellWrapper?) {
        val channelItemView = helper?.itemView as ChannelItemView
        channelItemView.bindCellWithTag(item?.cell, false)

        if (marginTop == -1) {
            marginTop = helper?.itemView?.resources?.getDimensionPixelOffset(R.dimen.home_channel_item_margin_top) ?: 0
        }
        // The first data row sits at the position equal to the header count; for example, with no
        // header, position 0 gets the margin.
        if (helper?.adapterPosition == headerLayoutCount) {
            channelItemView.setFirstItemStyle(true, marginTop)
        } else {
            channelItemView.setFirstItemStyle(false, 0)
        }
    }
}
