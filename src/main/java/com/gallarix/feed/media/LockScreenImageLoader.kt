/*
 * Loads a remote image into a SimpleDraweeView with Fresco. showRoundedImage turns a corner radius
 * into RoundingParams and passes it to loadImage. loadImage sizes the view, appends a size suffix
 * to the URL and builds a new hierarchy. That hierarchy uses one placeholder for both the loading
 * and the failure state, and loadImage then sets a fresh controller for the URL.
 */
package com.gallarix.feed.media

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.TextUtils
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.gallarix.feed.R
import com.ss.android.agilelogger.ALog

/**
 * 图片加载工具类
 */
object LockScreenImageLoader {
    private const val TAG = "LockScreenImageUtil"

    fun showRoundedImage(
        view: SimpleDraweeView?,
        imageUrl: String?,
        width: Int,
        height: Int,
        placeHolder: Drawable?,
        radius: Float
    ) {
        val params = RoundingParams().setCornersRadius(radius)
        // isCircle is false here, but the non-null RoundingParams decides the shape anyway.
        loadImage(view, imageUrl, width, height, placeHolder, false, params)
    }

    private fun loadImage(
        view: SimpleDraweeView?,
        imageUrl: String?,
        width: Int,
        height: Int,
        placeHolder: Drawable?,
        isCircle: Boolean?,
        roundingParams: RoundingParams?
    ) {
        // A null view or a null or empty URL returns before anything changes, so the view keeps
        // whatever it showed before.
        if (view == null || TextUtils.isEmpty(imageUrl)) {
            return
        }

        // 设置宽高
        val layoutParams = view.layoutParams
        // A dimension is replaced only when it is WRAP_CONTENT or 0 and the requested size is
        // positive. MATCH_PARENT or a fixed size in the layout is kept.
        if ((layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.width == 0)
            && width > 0
        ) {
            layoutParams.width = width
        }
        if ((layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT || layoutParams.height == 0)
            && height > 0
        ) {
            layoutParams.height = height
        }
        view.layoutParams = layoutParams

        // 自动拼接URL参数
        var url = imageUrl!!
        // A URL already containing "~" is used as given. Otherwise "img" with 200 by 100 becomes
        // "img~200x100.webp", and if either size is 0 or less it becomes "img~0x0.webp".
        if (!imageUrl.contains("~")) {
            url = if (width > 0 && height > 0) {
                "$imageUrl~${width}x${height}.webp"
            } else {
                "$imageUrl~0x0.webp"
            }
        }
        ALog.a(TAG, "imageUrl = $url")

        // 占位图处理
        val placeholder = placeHolder
            ?: ColorDrawable(ContextCompat.getColor(view.context, R.color.fresco_loading_color))

        val hierarchyBuilder = GenericDraweeHierarchyBuilder(view.resources)

        // 设置圆角或圆形
        if (roundingParams != null) {
            hierarchyBuilder.setRoundingParams(roundingParams)
        } else if (isCircle == true) {
            hierarchyBuilder.setRoundingParams(RoundingParams.asCircle())
        }

        // A fade duration of 0 swaps the image in without animation, and center crop applies to
        // the placeholder, failure and actual images alike.
        hierarchyBuilder
            .setFadeDuration(0)
            .setPlaceholderImage(placeholder)
            .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setFailureImage(placeholder)
            .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)
            .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP)

        // A new hierarchy is built on every call, replacing any rounding or placeholder set by an
        // earlier load.
        view.hierarchy = hierarchyBuilder.build()

        // 设置controller
        val controller = Fresco.newDraweeControllerBuilder()
            .setUri(Uri.parse(url))
            .build()
        view.controller = controller
    }
}
