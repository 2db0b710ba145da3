/*
 * Binds search results to ChannelItemView rows. Each item is cast to SearchItem and its cell is
 * bound. The first data row after any headers gets a top margin, and every other row has the
 * margin cleared.
 */
package com.gallarix.feed.search

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gallarix.feed.R
import com.gallarix.feed.home.channel.widget.ChannelItemView

class SearchListAdapter(private val presenter: SearchPresenter) :
        BaseQuickAdapter<Any, BaseViewHolder>(R.layout.channel_item_layout) {

    /**
     * -1 marks that the dimension has not been read yet, so the resource lookup happens once.
     */
    private var marginTop = -1

    override fun convert(helper: BaseViewHolder?, item: Any?) {
        // Any non-null item that is not a SearchItem throws ClassCastException here.
        convertItem(helper, item as SearchItem?)
    }

    protected fun convertItem(helper: BaseViewHolder?, item: SearchItem?) {
        val channelItemView = helper?.itemView as ChannelItemView
        channelItemView.bindCell(item?.cell)

        if (marginTop == -1) {
            marginTop = helper?.itemView?.resources?.getDimensionPixelOffset(R.dimen.home_channel_item_margin_top) ?: 0
        }
        // With one header, headerLayoutCount is 1, so position 1 gets the margin. Recycled views
        // are reset to 0 so that the margin doesn't carry over.
        if (helper?.adapterPosition == headerLayoutCount) {
            channelItemView.setFirstItemStyle(true, marginTop)
        } else {
            channelItemView.setFirstItemStyle(false, 0)
        }
    }
}
