/*
 * Draws one entry of a horizontal slider: a poster with rounded top corners, a title and a
 * highlighted focus subtitle, and opens the entry's schema when tapped. Views are looked up once
 * after inflation, and bind then fills them from an ItemInfo each time the view is reused. The
 * poster size is read from resources on the first load and kept in fields, while every load
 * rebuilds the image hierarchy and controller. Clicks go through a nested listener that packs the
 * item's ids and focus sentence into a bundle for the router and records the click.
 */
package com.gallarix.feed.home.channel.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.gallarix.feed.R
import com.gallarix.feed.data.parcelable.SubTitleParcelable
import com.gallarix.feed.home.event.FeedEventTracker
import com.gallarix.feed.model.nano.ItemInfo
import com.gallarix.feed.model.nano.ItemMeta
import com.gallarix.feed.schema.SchemaRouter

class ChannelSliderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private var videoImage: SimpleDraweeView? = null
    private var titleView: TextView? = null
    private var subTitleView: TextView? = null

    /**
     * Poster size in pixels and top corner radius, filled on the first loadPoster; an itemWidth of
     * zero or less means they are not read yet.
     */
    private var itemWidth: Int = 0
    private var itemHeight: Int = 0
    private var cornerRadius: Float = 0.toFloat()

    private val logTag = "ChannelSliderItemView"

    override fun onFinishInflate() {
        super.onFinishInflate()

        videoImage = findViewById(R.id.slider_item_video_image)
        titleView = findViewById(R.id.slider_item_video_title)
        subTitleView = findViewById(R.id.slider_item_sub_title_focus)
    }

    /**
     * onFinishInflate must have run first, because the poster view is asserted non-null. An item
     * without meta is skipped entirely, which leaves the previous content in place.
     */
    fun bind(data: ItemInfo) {
        val itemMeta = data.itemMeta ?: return
        loadPoster(videoImage!!, itemMeta.posterImgUrl)
        titleView?.setText(itemMeta.title)
        // The subtitle prefers focusSourceDisplay and falls back to the focus sentence's source;
        // both are null when there is no focus sentence.
        val subTitle = itemMeta.focusSentence?.focusSourceDisplay ?: itemMeta.focusSentence?.source
        ChannelItemView.highlightSubtitle(itemMeta.focusSentence, subTitle, subTitleView, resources.getColor(R.color.detail_main_text_color))
        // The listener is cleared for items without a schema, so a recycled view does not keep
        // opening the previous item.
        if (!TextUtils.isEmpty(data.itemSchema)) {
            setOnClickListener(ItemClickListener(itemMeta, this@ChannelSliderItemView, data))
        } else {
            setOnClickListener(null)
        }
    }

    private fun loadPoster(poster: SimpleDraweeView, posterUrl: String) {
        // Layout params are sized only on the first call; later calls reuse the stored size.
        if (itemWidth <= 0) {
            cornerRadius = resources.getDimension(R.dimen.video_round_corner)
            itemWidth = resources.getDimensionPixelSize(R.dimen.slider_item_video_width)
            itemHeight = resources.getDimensionPixelSize(R.dimen.slider_item_video_height)

            val layoutParams = poster.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            poster.layoutParams = layoutParams
        }

        // The requested image size is appended to the URL, e.g. a 300 by 170 pixel poster asks for
        // posterUrl~300x170.png.
        val url = posterUrl + "~" + itemWidth + "x" + itemHeight + ".png"

        val imageRequest = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(url)).build()

        val hierarchyBuilder = GenericDraweeHierarchyBuilder(resources)

        // The radii run top-left, top-right, bottom-right, bottom-left, so only the two top
        // corners are rounded.
        val rndParam = RoundingParams().setCornersRadii(cornerRadius, cornerRadius, 0f, 0f)
        val placeColorDrawable = ColorDrawable(
            ContextCompat.getColor(context, R.color.fresco_loading_color)
        )

        // The same flat loading color serves as placeholder and failure image, and fade is off so
        // the poster shows at once.
        poster.hierarchy = hierarchyBuilder.setFadeDuration(0)
            .setPlaceholderImage(placeColorDrawable)
            .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setFailureImage(placeColorDrawable)
            .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setRoundingParams(rndParam)
            .build()
        poster.controller = imageRequest
    }

    /**
     * Holds the item it was created for, so each bind must install a new listener for new data.
     */
    internal class ItemClickListener(private val itemMeta: ItemMeta, private val sliderItem: ChannelSliderItemView, private val itemInfo: ItemInfo) : OnClickListener {

        override fun onClick(view: View) {
            val bundle = Bundle()
            bundle.putString("group_id", itemMeta.groupId)

            bundle.putString("feed_detail_item_schema", itemInfo.itemSchema)
            itemMeta.focusSentence?.let {
                bundle.putParcelable("detail_focus_sentence", SubTitleParcelable(it))
            }
            // Unlike the adapter's click path, only group id, schema and focus sentence are
            // passed, and the route is opened with the view's context.
            SchemaRouter.open(sliderItem.context, itemInfo.itemSchema, bundle)

            val schema = itemInfo.itemSchema
            FeedEventTracker.ItemSchemaNavigator.trackSchemaClick(schema)
        }
    }
}
