/*
 * Hosts a two-tab screen, feed and study, where a bottom navigation bar and a paging container
 * with swiping turned off on the feed page are kept in step. Taps on the bar go through
 * selectTabFromMenu and switchTab, which either move the pager or tell the visible fragment that
 * its tab was tapped again. Page changes from elsewhere go back to the bar through the page-change
 * listener. The selected tab and the feed channel are saved with the instance state. After
 * recreation, existing fragments are reused, and the activity exits only on a second back press
 * within a short window.
 */
package com.gallarix.feed.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.MenuItem
import com.bytedance.router.annotation.RouteUri
import com.gallarix.base.AppGlobals
import com.gallarix.base.BaseMvpActivity
import com.gallarix.base.toast.ToastUtils
import com.gallarix.base.update.UpdateChecker
import com.gallarix.feed.R
import com.gallarix.feed.common.ScrollableViewPager
import com.gallarix.feed.customviews.BottomNavigationViewEx
import com.gallarix.feed.data.cache.FeedDataStore
import com.gallarix.feed.home.HomeFragment
import com.gallarix.feed.study.StudyFragment

@RouteUri
class FeedMainActivity : BaseMvpActivity<FeedMainPresenter>(), FeedMainView {

    /**
     * Order decides page indices: after initTabNames the feed tab is 0 and the study tab is 1, and
     * every index lookup in this class uses this list.
     */
    private val tabNames = ArrayList<String>()
    
    private var viewPager: ScrollableViewPager? = null
    private var fragments: ArrayList<Fragment>? = null
    private var backPressCount: Int = 0

    /**
     * Window in milliseconds after a first back press during which a second press exits.
     */
    private val backPressDelay = 2000
    private var bottomNavigationView: BottomNavigationViewEx? = null
    /**
     * Last tab index recorded by switchTab; switchTab compares it with the pager's page to tell a
     * repeated tap from a new selection.
     */
    private var currentTabIndex: Int = 0
    private var isRestoring = false
    /**
     * -1 means no saved tab; otherwise it holds the page setupViewPager opens.
     */
    private var pendingTabIndex = -1
    private var savedChannelPosition = 0
    private val KEY_SELECTED_TAB = "current_selected_tab_position"
    private val KEY_SELECTED_CHANNEL = "current_selected_channel_position"

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            isRestoring = true
            // These are set before super.onCreate, so they are already in place if the base class
            // builds the content during that call.
            pendingTabIndex = savedInstanceState.getInt(KEY_SELECTED_TAB, 0)
            // 恢复 Feed 频道选择
            savedChannelPosition = savedInstanceState.getInt(KEY_SELECTED_CHANNEL, 0)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // Falls back to 0 when the bar was never bound.
        outState?.putInt(KEY_SELECTED_TAB, bottomNavigationView?.selectedPosition ?: 0)
        // 保存 Feed 频道选择
        outState?.putInt(KEY_SELECTED_CHANNEL, HomeFragment.getSelectedChannelPosition())
        super.onSaveInstanceState(outState)
    }
    override fun getLayoutId(): Int {
        return R.layout.feed_main_activity_layout
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getTitleBarMode(): Int {
        return 1
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun createPresenter(context: Context?): FeedMainPresenter {
        return FeedMainPresenter(context)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun initTabNames() {
        tabNames.add(FEED_TAB)
        tabNames.add(STUDY_TAB)
    }

    override fun bindViews() {
        super.bindViews()
        viewPager = findViewById(R.id.viewpager)
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
    }

    override fun initContent() {
        setupViewPager()
        setupBottomNavigation()
    }

    override fun scheduleUpdateCheck() {
        handler.postDelayed({
            if (!isFinishing) {
                UpdateChecker.checkUpdate(this@FeedMainActivity, false, true, null)
            }
        }, 2000L)
    }

    override fun onBackPressed() {
        // The current state gets the first chance to consume the press.
        if (AppGlobals.getCurrState() != null && AppGlobals.getCurrState()!!.onBackPressed()) {
            return
        }

        // Example: the first press makes the count 1, shows a toast and schedules a reset to 0
        // after 2000 ms. A second press before the reset makes it 2 and finishes the activity.
        backPressCount++
        if (backPressCount == 2) {
            presenter.onAppExit()
            super.finish()
        } else {
            ToastUtils.show(this@FeedMainActivity, R.string.back_pressed_continuous_tip)
            handler.postDelayed({ this@FeedMainActivity.backPressCount = 0 }, backPressDelay.toLong())
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        val newIntent = getIntent()
        val tabName = newIntent.getStringExtra("tab_name")
        // An extra that is missing or not in tabNames gives -1 and is ignored, and an index past
        // the bar's items is skipped as well.
        val index = if (tabName != null) tabNames.indexOf(tabName) else -1
        if (bottomNavigationView != null && index >= 0) {
            if (index < bottomNavigationView!!.itemCount) {
                bottomNavigationView!!.selectedPosition = index
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        FeedDataStore.CacheManager.releaseCacheManager()
    }

    private fun setupViewPager() {
        fragments = ArrayList()

        // 在Activity被系统回收重建后，复用已存在的Fragment
        if (isRestoring && supportFragmentManager != null) {
            val existed = supportFragmentManager.fragments
            // The channel position is restored only when fragments survived recreation.
            if (existed != null && existed.isNotEmpty()) {
                HomeFragment.restoreChannelPosition(savedChannelPosition)
                for (f in supportFragmentManager.fragments) {
                    // Only the two tab fragment types are kept, in the fragment manager's order;
                    // any other fragment there is skipped.
                    if (f is HomeFragment || f is StudyFragment) {
                        fragments!!.add(f)
                    }
                }
            }
        }
        // Fresh fragments are built when nothing was restored. A saved index outside the new list
        // resets to the feed tab; for example, 5 with 2 fragments becomes 0. A restored list does
        // not get this check.
        if (fragments!!.isEmpty()) {
            createFragmentForTab(FEED_TAB)?.let { fragments!!.add(it) }
            createFragmentForTab(STUDY_TAB)?.let { fragments!!.add(it) }
            if (pendingTabIndex < 0 || pendingTabIndex >= fragments!!.size) {
                pendingTabIndex = tabNames.indexOf(FEED_TAB)
            }
        }

        viewPager?.setScrollEnabled(false)
        viewPager?.setAdapter(FeedPagerAdapter(supportFragmentManager, fragments))
        // A limit of size minus one keeps every page alive; with two fragments the limit is 1.
        viewPager?.setOffscreenPageLimit(fragments!!.size - 1)
        
        viewPager?.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // Swiping is off on the feed page and on for any other page, including a position
                // past tabNames.
                viewPager?.setScrollEnabled((tabNames.size <= position || tabNames[position] != FEED_TAB))
                // Moves the bar only when the page differs from the recorded tab, such as after
                // selectFeedTab.
                if (currentTabIndex != position && bottomNavigationView != null) {
                    bottomNavigationView!!.selectedPosition = position
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        viewPager?.setCurrentItem(pendingTabIndex)
    }


    private fun setupBottomNavigation() {
        bottomNavigationView?.setMenuShifting(false)
        bottomNavigationView?.setItemsShifting(false)
        bottomNavigationView?.setLabelsVisible(false)
        // Passing null removes the tint from the item icons.
        bottomNavigationView?.setItemIconTintList(null)
        bottomNavigationView?.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {
            override fun onNavigationItemSelected(item: MenuItem): Boolean {
                selectTabFromMenu(item.itemId)
                // Returning true lets the bar mark the item as selected.
                return true
            }
        })
    }

    /**
     * Menu ids other than the two tabs are ignored.
     */
    private fun selectTabFromMenu(itemId: Int) {
        when (itemId) {
            R.id.tab_menu_feed -> {
                switchTab(tabNames.indexOf(FEED_TAB), FEED_TAB)
            }
            R.id.tab_menu_study -> {
                switchTab(tabNames.indexOf(STUDY_TAB), STUDY_TAB)
            }
        }
    }

    private fun switchTab(tabIndex: Int, tabName: String) {
        // If the pager is already on this page and it was also the recorded tab, the tap is a
        // reselect and goes to the fragment. If only the pager matches, the index is just
        // recorded. Otherwise the pager moves.
        if (viewPager != null && viewPager!!.getCurrentItem() == tabIndex) {
            if (currentTabIndex == tabIndex) {
                val currentFragment = fragments?.get(currentTabIndex)
                currentTabIndex = tabIndex
                if (tabName == FEED_TAB && currentFragment is HomeFragment) {
                    currentFragment.onTabReselected(FEED_TAB)
                } else if (tabName == STUDY_TAB && currentFragment is StudyFragment) {
                    currentFragment.onTabReselected(STUDY_TAB)
                }
            } else {
                currentTabIndex = tabIndex
            }
        } else {
            currentTabIndex = tabIndex
            viewPager?.setCurrentItem(tabIndex)
        }
    }

    /**
     * 对外提供，切换到 Feed 页
     */
    fun selectFeedTab() {
        // Only the pager changes here; currentTabIndex is not updated.
        viewPager?.setCurrentItem(tabNames.indexOf(FEED_TAB))
    }

    private fun createFragmentForTab(tabName: String): Fragment? {
        return when (tabName) {
            FEED_TAB -> HomeFragment()
            STUDY_TAB -> StudyFragment()
            else -> null
        }
    }

    companion object {
        private const val FEED_TAB = "feed_tab"
        private const val STUDY_TAB = "study_tab"

        /**
         * Gives other code the feed tab's name without exposing the constant.
         */
        fun getFeedTabKey(): String = FEED_TAB
    }
}
