/*
 * A menu row with title, description and icon, whose views are found in onFinishInflate and filled
 * by bind. bind keeps the XML title when given 0, always sets the icon, adds a schema-opening
 * click only for a non-empty schema and passes the description on. setDescriptionStyle restyles
 * the description separately.
 */
package com.gallarix.feed.mine.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.gallarix.feed.R
import com.gallarix.feed.schema.SchemaRouter

class MineItemView : RelativeLayout {
    private var titleView: TextView? = null

    private var descriptionView: TextView? = null

    private var iconView: ImageView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        titleView = findViewById<TextView>(R.id.item_title)
        descriptionView = findViewById<TextView>(R.id.item_description)
        iconView = findViewById<ImageView>(R.id.item_icon)
    }

    fun bind(title: Int, icon: Int, description: String?, schema: String?) {
        // 0 is never a valid resource id, so it means keep the current title.
        if (title != 0) {
            titleView?.setText(title)
        }
        // The icon is not checked for 0; passing 0 clears the image.
        iconView?.setImageResource(icon)
        // An empty or null schema leaves any listener set by an earlier bind in place.
        if (!TextUtils.isEmpty(schema)) {
            setOnClickListener {
                SchemaRouter.openSchema(context, schema)
            }
        }
        setDescription(description)
    }

    fun setDescription(description: String?) {
        // null keeps the current text, while an empty string clears it.
        if (description != null) {
            descriptionView?.text = description
        }
    }

    /**
     * textColor is a color value, not a resource id; 0 is taken as keep the current color, and a 0
     * drawableId keeps the current background.
     */
    fun setDescriptionStyle(drawableId: Int, textColor: Int) {
        if (drawableId != 0) {
            descriptionView?.setBackgroundResource(drawableId)
        }
        if (textColor != 0) {
            descriptionView?.setTextColor(textColor)
        }
    }
}
