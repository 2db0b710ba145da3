/*
 * Builds a horizontal row of login platform buttons from the fixed PLATFORMS list at construction.
 * Each item is inflated, labeled, given its icon above the text and tagged with its platform key.
 * This layout is the single click listener for all items, and a click reads the tag back to start
 * AuthorizeLoginActivity with it as the login_platform extra.
 */
package com.gallarix.feed.account.widget

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gallarix.feed.R
import com.gallarix.feed.account.activity.AuthorizeLoginActivity

class LoginPlatformSelectLayout @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * platformKey travels as the view tag and the intent extra, platformName is the shown label,
     * and resourceId is the drawable drawn above it.
     */
    data class PlatformItem(val platformKey: String, val platformName: String, val resourceId: Int)

    companion object {

        /**
         * One entry is listed, so one button is added; each further entry adds another equally
         * weighted item.
         */
        private val PLATFORMS = listOf(PlatformItem("weixin", "微信登录", R.drawable.icon_login_wechat))
    }

    init {
        initPlatforms();
    }

    override fun onClick(v: View?) {
        // A view with no String tag starts nothing, because the activity is launched only inside
        // the check below.
        val loginPlatform = v?.tag
        val intent = Intent(context, AuthorizeLoginActivity::class.java)
        if (loginPlatform is String) {
            intent.putExtra("login_platform", loginPlatform)
            context.startActivity(intent)
        }
    }

    private fun initPlatforms() {
        setOrientation(LinearLayoutCompat.HORIZONTAL)
        for (platform in PLATFORMS) {
            // Inflating with a null parent ignores the item root's layout params; the params
            // passed to addView replace them.
            val itemView = LayoutInflater.from(context).inflate(R.layout.account_login_platform_item, null)
            val textView = itemView.findViewById<TextView>(R.id.platform_item)
            textView.text = platform.platformName
            textView.setCompoundDrawablesWithIntrinsicBounds(0, platform.resourceId, 0, 0)
            itemView.tag = platform.platformKey
            // Width 0 with weight 1 splits the row evenly, e.g. three items each get a third of
            // the width.
            addView(itemView, LinearLayoutCompat.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply { weight = 1f; gravity = Gravity.CENTER_HORIZONTAL })
            itemView.setOnClickListener(this)
        }
    }
}
