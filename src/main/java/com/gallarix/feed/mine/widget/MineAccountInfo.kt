/*
 * Account header that shows the user's avatar and name when logged in, or a login or register
 * prompt otherwise. Child views are found in onFinishInflate, so it must be inflated from XML
 * before updateInfo is called. Each updateInfo call refreshes the views and replaces the click
 * listener, which opens the profile setting schema when logged in and calls LoginManager login
 * with "mine" otherwise.
 */
package com.gallarix.feed.mine.widget

import android.content.Context
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.gallarix.base.account.LoginManager
import com.gallarix.feed.R
import com.gallarix.feed.schema.SchemaRouter
import com.gallarix.feed.utility.ImageLoadUtils

class MineAccountInfo : RelativeLayout {

    private var avatarView: SimpleDraweeView? = null

    private var titleView: TextView? = null

    private var subTitleView: TextView? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        avatarView = findViewById<SimpleDraweeView>(R.id.user_avatar)
        titleView = findViewById<TextView>(R.id.account_title)
        // Fake bold makes the paint draw the title thicker without needing a bold typeface.
        titleView?.paint?.isFakeBoldText = true
        subTitleView = findViewById<TextView>(R.id.account_sub_title)
    }

    fun updateInfo(loggedIn: Boolean, name: String?, avatar: String?) {
        // The male icon stays the default unless a logged-in user's gender equals 2; when logged
        // out it is always used.
        var defaultAvatar = R.drawable.gender_male
        if (loggedIn) {
            titleView?.setText(name)
            // Hiding the subtitle here and showing it again in the else branch keeps it right when
            // the same view switches between states.
            subTitleView?.visibility = View.GONE
            val user = LoginManager.getInstance().userInfo
            // Gender comes from LoginManager's current user, not from the arguments, so it is read
            // separately from the name and avatar passed in.
            if (user != null && user.gender == 2) {
                defaultAvatar = R.drawable.gender_female
            }
            if (!TextUtils.isEmpty(avatar)) {
                // The same pixel size is used for width and height, so the request is square.
                val size = resources.getDimensionPixelSize(R.dimen.size_88)
                // The default icon is passed to loadImage as the placeholder; the !! throws if
                // either the context or the drawable is null.
                val drawable = ContextCompat.getDrawable(context!!, defaultAvatar)!!
                ImageLoadUtils.loadImage(avatarView, avatar, size, size, drawable, true)
            } else {
                avatarView?.setActualImageResource(defaultAvatar)
            }
        } else {
            avatarView?.setActualImageResource(defaultAvatar)
            titleView?.setText(R.string.login_or_register_title)
            subTitleView?.setText(R.string.login_or_register_sub_title)
            subTitleView?.visibility = View.VISIBLE
        }
        // loggedIn is captured at call time, so a click follows the state given to the last
        // updateInfo, not the live login state.
        setOnClickListener {
            if (loggedIn) {
                SchemaRouter.openSchema(context, "//profile/setting")
            } else {
                LoginManager.getInstance().login(context, "mine")
            }
        }
    }
}
