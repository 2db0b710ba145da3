/*
 * Builds the home feed header from three parts: a search toolbar that fades as the feed scrolls, a
 * channel tab strip bound to a ViewPager, and a popup for choosing a level filter. onFinishInflate
 * looks up every view, so the header must be inflated from a layout with those ids. Until then the
 * fields stay null, and each call on them is null-safe and does nothing. The level popup and its
 * seven options are built on the first filter tap and are re-synced from FeedDataStore each time
 * it opens. onLevelClick writes the chosen level back to FeedDataStore.
 */
package com.gallarix.feed.home

import android.content.Context
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bytedance.common.utility.UIUtils
import com.gallarix.base.toast.ToastUtils
import com.gallarix.base.account.LoginManager
import com.gallarix.feed.R
import com.gallarix.feed.data.cache.FeedDataStore
import com.gallarix.feed.home.tab.TabFragment
import com.gallarix.feed.home.filter.FilterLevelTextView
import com.gallarix.feed.home.filter.LevelPopupWindow
import com.gallarix.feed.schema.SchemaRouter
import com.gallarix.feed.utility.ActionGuard
import com.gallarix.framework.app.AppInfo
import com.gallarix.framework.app.LauncherApplicationAgent
import com.gallarix.tablayout.FragmentTabAdapter
import com.gallarix.tablayout.SlidingTabLayout
import com.gallarix.tablayout.listener.TabSelectListener
import com.ss.android.agilelogger.AgileLogger
import com.ss.android.common.applog.DeviceIdHelper
import com.ss.android.common.lib.AppLogManager
import com.ss.android.common.BuildConfigManager
import org.json.JSONException
import org.json.JSONObject

/**
 * Registers itself as the click listener of each level option, so option taps arrive in
 * onLevelClick with that option's id.
 */
class HomeHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle), FilterLevelTextView.OnLevelClickListener {

    private var searchToolbar: RelativeLayout? = null
    private var appTitleView: ImageView? = null
    private var searchIcon: ImageView? = null
    private var channelTabLayout: RelativeLayout? = null
    private var slidingTabLayout: SlidingTabLayout? = null
    private var filterIcon: ImageView? = null
    /**
     * Stays null until initLevelViews runs, and showLevelFilter uses that null to build the popup
     * only once.
     */
    private var levelPopup: LevelPopupWindow? = null
    private var levelIntroduceView: View? = null
    private var selectLevelText: TextView? = null
    private var levelContainer1: LinearLayout? = null
    private var levelContainer2: LinearLayout? = null
    private var levelContainer0: LinearLayout? = null
    private var levelText0 : FilterLevelTextView? = null
    private var levelText1 : FilterLevelTextView? = null
    private var levelText2 : FilterLevelTextView? = null
    private var levelText3 : FilterLevelTextView? = null
    private var levelText4 : FilterLevelTextView? = null
    private var levelText5 : FilterLevelTextView? = null
    private var levelText6 : FilterLevelTextView? = null
    /**
     * Cached toolbar height in pixels, where 0 means not read yet.
     */
    private var toolbarHeight: Float = 0f
    /**
     * Counts taps in the current title tap sequence and works together with lastClickTime below.
     */
    private var clickCount:Int = 0
    private var lastClickTime:Long = 0


    override fun onFinishInflate() {
        super.onFinishInflate()

        searchToolbar = findViewById(R.id.search_toolbar)
        searchIcon = searchToolbar?.findViewById(R.id.search_icon)
        appTitleView = searchToolbar?.findViewById(R.id.app_title)

        channelTabLayout = findViewById(R.id.channel_sliding_tab_layout)
        filterIcon = channelTabLayout?.findViewById(R.id.filter_icon)
        slidingTabLayout = findViewById(R.id.sliding_tab_layout)
        slidingTabLayout?.setTextBold(1)

        // Five taps on the title, each within 3 seconds of the previous one, open project mode or show debug info
        appTitleView?.setOnClickListener {
            // Taps at 0, 1, 2, 3 and 4 seconds give counts 1, 2, 3, 4 and 5, and the fifth tap
            // fires. The very first tap always lands in the else branch because lastClickTime
            // starts at 0.
            if (System.currentTimeMillis() - lastClickTime < 3000) {
                clickCount++
                if (clickCount >= 5) {
                    // The count is reset before acting, so the next five quick taps fire again.
                    clickCount = 0
                    if (LauncherApplicationAgent.getInstance().isDebugMode) {
                        SchemaRouter.open(context, "//project_mode")
                    } else {
                        showDebugInfo()
                    }
                }
            } else {
                // A slow tap starts a new sequence, so it counts as the first tap (1), not 0.
                clickCount = 1
            }
            // The timestamp is refreshed on every tap, including the one that fired.
            lastClickTime = System.currentTimeMillis()
        }

        searchIcon?.setOnClickListener {
            // The search tap is ignored while updateToolbarAlpha has made the toolbar invisible.
            if (searchToolbar != null && searchToolbar?.visibility == View.VISIBLE) {
                // If building the log event fails, the error is only printed, and the search page
                // still opens.
                try {
                    val jsonObject: JSONObject = JSONObject()
                    jsonObject.put("button_type", "search_window")
                    AppLogManager.onEvent("click_button", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                SchemaRouter.open(context, "//search")
            }
        }

        // Logs the tap first, then opens the level popup.
        filterIcon?.setOnClickListener {
            try {
                val jsonObject: JSONObject = JSONObject()
                jsonObject.put("button_type", "level_filter")
                AppLogManager.onEvent("click_button", jsonObject)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            showLevelFilter()
        }
    }

    /**
     * Scroll is divided by the toolbar height to get the faded fraction. With a 100px height, a
     * scroll of 50 gives alpha 0.5. A scroll of 97 reaches 0.97, so the toolbar is fully hidden
     * and stops taking search taps.
     */
    fun updateToolbarAlpha(scroll: Int) {
        val toolbarHeight = getToolbarHeight()
        val percent = scroll / toolbarHeight
        if (percent >= 0.97f) {
            searchToolbar?.alpha = 0f
            searchToolbar?.visibility = View.INVISIBLE
        } else {
            searchToolbar?.alpha = 1 - percent
            searchToolbar?.visibility = View.VISIBLE
        }
    }

    /**
     * Reads the height lazily. If resources are missing the result is 0 and the cache stays unset,
     * so the next call tries again.
     */
    fun getToolbarHeight(): Float {
        if (toolbarHeight == 0f) {
            toolbarHeight = resources?.getDimension(R.dimen.home_search_toolbar_height) ?: 0f
        }
        return toolbarHeight
    }

    private fun showLevelFilter() {
        if(levelPopup == null) {
            initLevelViews()
        }

        // Pushes the stored level into each option before showing, so the highlight matches
        // FeedDataStore even if the level changed elsewhere.
        updateLevelTexts()
        levelPopup?.refresh()
        // The popup is shown 100 ms later through this view's post queue and is anchored below
        // channelTabLayout.
        postDelayed(object : Runnable {
            override fun run() {
                levelPopup?.showAsDropDown(channelTabLayout, 0, 0, Gravity.START or Gravity.TOP)
            }
        }, 100L)
    }

    /**
     * The tab listener is attached before setViewPager. After that, the channel saved in
     * HomeChannelHolder is restored, and setCurrentTab is called only when the current tab differs
     * from it.
     */
    fun bindTabs(pagerAdapter:FragmentTabAdapter?, viewPager: ViewPager?) {
        slidingTabLayout?.setSnapOnTabClick(true)
        slidingTabLayout?.setOnTabSelectListener(HomeTabListener(pagerAdapter))
        slidingTabLayout?.setViewPager(viewPager)
        if(slidingTabLayout == null || slidingTabLayout?.getCurrentTab() != HomeChannelHolder.getChannelId()) {
            slidingTabLayout?.setCurrentTab(HomeChannelHolder.getChannelId())
        }
    }

    /**
     * Inflates the popup content and creates the seven level options, ids 0 to 6. Row 0 holds the
     * single default option (id 0), and rows 1 and 2 hold three options each.
     */
    fun initLevelViews() {
        val levelSelect = LayoutInflater.from(context).inflate(R.layout.filter_level_layout, null)
        selectLevelText = levelSelect.findViewById(R.id.select_level)
        selectLevelText?.paint?.isFakeBoldText = true

        levelIntroduceView = levelSelect.findViewById(R.id.level_introduce)
        levelIntroduceView?.setOnClickListener {
            // The intro page opens only when ActionGuard.canClick() returns true.
            if(ActionGuard.canClick()) {
                val bundle = Bundle()
                // The intro page gets the currently stored level id as a query parameter.
                bundle.putString("url", "https://feed-host.example/c/level_intro?levelId=" + FeedDataStore.getLevelId())
                bundle.putString("title", "等级介绍")
                SchemaRouter.open(context, "//level_introduce", bundle)
            }
        }

        // The popup is anchored to channelTabLayout, spans the full width and takes its height
        // from its content.
        levelPopup = LevelPopupWindow(channelTabLayout, levelSelect,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true, true)

        val screenWidth = UIUtils.getScreenWidth(context)
        // Each row holds three cells separated by four paddings. With a 1080px screen and 30px
        // padding, each cell is (1080 - 4*30) / 3 = 320px.
        val textWidth = (screenWidth - (resources?.getDimensionPixelOffset(R.dimen.filter_level_line_padding) ?: 0) * 4) / 3
        val textHeight = resources?.getDimensionPixelOffset(R.dimen.home_channel_filter_level_text_height) ?: 0
        val lp = LinearLayout.LayoutParams(textWidth, textHeight)
        // Each cell gets one padding as its left margin, so 3*320 + 3*30 = 1050. That leaves the
        // fourth 30px padding at the right edge.
        lp.leftMargin = resources?.getDimensionPixelOffset(R.dimen.filter_level_line_padding) ?: 0

        levelContainer0 = levelSelect.findViewById(R.id.level_text_container_0)
        levelText0 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        // Id 0 is the unfiltered default. onLevelClick shows the plain filter icon only for this
        // id.
        levelText0?.bind(0, "默认", this)
        levelContainer0?.addView(levelText0, lp)

        levelContainer1 = levelSelect.findViewById(R.id.level_text_container_1)
        levelText1 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        levelText2 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        levelText3 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        levelText1?.bind(1, "A1 准初级", this)
        levelText2?.bind(2, "A2 初级", this)
        levelText3?.bind(3, "B1 准中级", this)
        levelContainer1?.addView(levelText1, lp)
        levelContainer1?.addView(levelText2, lp)
        levelContainer1?.addView(levelText3, lp)

        levelContainer2 = levelSelect.findViewById(R.id.level_text_container_2)
        levelText4 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        levelText5 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        levelText6 = LayoutInflater.from(context).inflate(R.layout.filter_level_text_view, null) as FilterLevelTextView
        levelText4?.bind(4, "B2 中级", this)
        levelText5?.bind(5, "C1 准高级", this)
        levelText6?.bind(6, "C2 高级", this)
        levelContainer2?.addView(levelText4, lp)
        levelContainer2?.addView(levelText5, lp)
        levelContainer2?.addView(levelText6, lp)
    }

    /**
     * Reads the level once and lets each option decide its own selected state from it.
     */
    private fun updateLevelTexts() {
        val levelId = FeedDataStore.getLevelId()
        levelText0?.updateSelectedState(levelId)
        levelText1?.updateSelectedState(levelId)
        levelText2?.updateSelectedState(levelId)
        levelText3?.updateSelectedState(levelId)
        levelText4?.updateSelectedState(levelId)
        levelText5?.updateSelectedState(levelId)
        levelText6?.updateSelectedState(levelId)
    }

    /**
     * Runs only when a different level is picked. It walks the container children, not the
     * levelText fields, to move the highlight, then swaps the filter icon and stores the level.
     * Picking the current level just closes the popup.
     */
    override fun onLevelClick(levelId: Int) {
        if(FeedDataStore.getLevelId() != levelId) {
            if(levelContainer0 != null && levelContainer0?.childCount!! > 0) {
                val levelText0 = levelContainer0?.getChildAt(0) as FilterLevelTextView
                levelText0?.updateSelectedState(levelId)
            }
            if(levelContainer1 != null) {
                for(i in 0..levelContainer1?.childCount!! - 1) {
                    val levelText = levelContainer1?.getChildAt(i) as FilterLevelTextView
                    levelText?.updateSelectedState(levelId)
                }
            }
            if(levelContainer2 != null) {
                for(i in 0..levelContainer2?.childCount!! - 1) {
                    val levelText = levelContainer2?.getChildAt(i) as FilterLevelTextView
                    levelText?.updateSelectedState(levelId)
                }
            }
            // Id 0 shows the plain filter icon, and any other id shows the selected variant.
            if(levelId == 0) {
                filterIcon?.setImageResource(R.mipmap.filter_icon)
            } else {
                filterIcon?.setImageResource(R.mipmap.filter_icon_selected)
            }
            // The stored value is what updateLevelTexts and the level intro link read later.
            FeedDataStore.setLevelId(levelId)
        }
        levelPopup?.dismiss()
    }

    /**
     * Gives outside callers access to the tab strip, which is null before inflation.
     */
    fun getSlidingTabLayout(): SlidingTabLayout?{
        return slidingTabLayout
    }

    /**
     * Collects version, device, channel and version-code details, and adds the uid only when a
     * user is logged in. The text is shown as a toast and also logged under the Debug_Info tag.
     */
    private fun showDebugInfo() {
        val buildInfo = StringBuilder()
        buildInfo.append("build_version: ").append(BuildConfigManager.inst(context).getVersionName())
                .append("\ndevice_id: ").append(DeviceIdHelper.getDeviceId())
        if (LoginManager.getInstance().isLoggedIn) {
            buildInfo.append("\nuid: ").append(LoginManager.getInstance().uid)
        }
        buildInfo.append("\nchannel: ").append(AppInfo.getInstance().getChannel())
                .append("\nmanifest_version: ").append(AppInfo.getInstance().getManifestVersionCode())
                .append("\nss_version_code: ").append(AppInfo.getInstance().getVersionCode())
                .append("\nupdate_version_code: ").append(AppInfo.getInstance().getUpdateVersionCode())
        ToastUtils.show(context, buildInfo.toString())
        AgileLogger.log("Debug_Info", buildInfo.toString())
    }

    /**
     * Keeps HomeChannelHolder in sync with tab taps and forwards selection to the matching page
     * fragment.
     */
    class HomeTabListener(private val adapter: FragmentTabAdapter?) : TabSelectListener {

        override fun onTabClick(index: Int): Boolean {
            // Saves the tapped index as the channel id, which bindTabs later restores.
            HomeChannelHolder.setChannelId(index)
            return true
        }

        override fun onTabSelected(index: Int) {
            // Indexes at or beyond the adapter's count are skipped. A null adapter counts as 0, so
            // nothing is forwarded.
            if (index < (adapter?.getCount() ?: 0)) {
                val fragment = adapter?.getItem(index)
                // Only pages that are TabFragment instances are told they were selected.
                if (fragment is TabFragment) {
                    fragment.selectTab(index)
                }
            }
        }

        /**
         * Reselecting the current tab does nothing.
         */
        override fun onTabReselected(index: Int) {
        }
    }
}
