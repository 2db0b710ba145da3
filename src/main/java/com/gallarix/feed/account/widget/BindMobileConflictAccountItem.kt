/*
 * Shows one account entry in a conflict list, with title, avatar, name, learn time, coupon info, a
 * checkbox and a logout icon taken from one inflated layout. The views are cached once at
 * construction, and filling them in is left to other code. Only the low-value tips label gets
 * behavior here: tapping it opens a small popup under it, which closes when its content is tapped,
 * on an outside touch or on back.
 */
package com.gallarix.feed.account.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.AppCompatCheckBox
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.gallarix.feed.R

class BindMobileConflictAccountItem @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var titleView: TextView? = null

    private var lowValueTipsView: TextView? = null

    private var avatarView: ImageView? = null

    private var nameView: TextView? = null

    private var learnTimeView: TextView? = null

    private var couponInfoView: TextView? = null

    private var selectCheckBox: AppCompatCheckBox? = null

    private var logoutIcon: ImageView? = null

    init {
        initViews()
    }

    private fun initViews() {
        // Passing attachToRoot true places the layout's views directly under this
        // ConstraintLayout, so the findViewById calls below resolve against them.
        LayoutInflater.from(context).inflate(R.layout.account_bind_mobile_conflict_user_item, this, true)
        setBackgroundResource(R.drawable.account_conflict_user_bg)
        titleView = findViewById<TextView>(R.id.title)
        lowValueTipsView = findViewById<TextView>(R.id.user_low_value_tips)
        avatarView = findViewById<ImageView>(R.id.user_avatar)
        nameView = findViewById<TextView>(R.id.user_name)
        learnTimeView = findViewById<TextView>(R.id.user_learn_time)
        couponInfoView = findViewById<TextView>(R.id.user_coupon_info)
        selectCheckBox = findViewById<AppCompatCheckBox>(R.id.select_cb)
        logoutIcon = findViewById<ImageView>(R.id.user_logout_iv)
        // The clicked view itself becomes the popup's anchor.
        lowValueTipsView?.setOnClickListener { showConflictPopup(it) }
    }

    private fun showConflictPopup(anchor: View) {
        // A new PopupWindow is built on each tap and no reference is kept, so only the dismiss
        // paths set up below close it.
        var popupWindow = PopupWindow()
        val conflictLowUserLayout = LayoutInflater.from(context).inflate(R.layout.account_bind_conflict_low_user_layout, null)
        popupWindow.contentView = conflictLowUserLayout
        // Sizes are given in dp and converted to pixels, e.g. 67dp at density 2.0 gives 134 px;
        // toInt drops any fraction.
        popupWindow.height = UIUtils.dip2Px(context, 67f).toInt()
        popupWindow.width = UIUtils.dip2Px(context, 106f).toInt()
        popupWindow.isOutsideTouchable = true
        // Focusable together with outside-touchable lets a touch outside the window or the back
        // key dismiss it.
        popupWindow.isFocusable = true
        conflictLowUserLayout.setOnClickListener(DismissPopupListener(popupWindow))
        // An x offset of -21dp moves the popup left of the anchor's left edge, and a y offset of 0
        // puts it right below the anchor.
        popupWindow.showAsDropDown(anchor, (-UIUtils.dip2Px(context, 21f)).toInt(), 0)
    }
}
