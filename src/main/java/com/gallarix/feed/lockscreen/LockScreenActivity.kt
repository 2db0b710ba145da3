/*
 * Shows a feed screen over the keyguard that the user can pull away to dismiss. onCreate runs
 * setupWindow before setContentView. It then places two fragments in one container, loads cached
 * FeedResponse entries from preferences, and registers a screen-state receiver that onDestroy
 * unregisters. selectTab switches which fragment is visible, and the Back key returns to tab 0
 * instead of leaving. The activity finishes on a pull dismissal, on a system-dialog close, or on a
 * screen change while the keyguard is locked.
 */
package com.gallarix.feed.lockscreen

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.bytedance.apm.util.k
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.gallarix.base.navbar.NavigationBarUtils
import com.gallarix.base.util.BackgroundPermissionUtil
import com.gallarix.base.util.PreferenceHelper
import com.gallarix.feed.R
import com.gallarix.feed.proto.FeedResponse
import com.gallarix.feed.lockscreen.search.LockScreenSearchFragment
import com.gallarix.feed.lockscreen.search.MainFragment
import com.gallarix.feed.widget.PullLockSceeenRelativeLayout
import com.gallarix.feed.widget.PullScrollListener
import org.json.JSONObject

class LockScreenActivity : AppCompatActivity() {

    /**
     * Null until selectTab first runs; onKeyDown treats null the same as any tab other than 0.
     */
    private var currentTab: Int? = null
    private var lockScreenFragment: MainFragment? = null
    private var altFragment: LockScreenSearchFragment? = null
    private var pullLayout: PullLockSceeenRelativeLayout? = null
    /**
     * Index into backgroundResIds, set by randomizeBackground; it starts at 0 so backgroundResId
     * is valid before the first pick.
     */
    private var backgroundIndex = 0
    private val tag = LockScreenActivity::class.java.simpleName

    val backgroundResId: Int
        get() = backgroundResIds[backgroundIndex]

    private val windowFlags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS

    /**
     * Filled by loadCacheData during onCreate; getCacheData returns an empty list when nothing is
     * stored or every entry fails to parse.
     */
    private var cacheData: ArrayList<FeedResponse>? = ArrayList()

    fun getCacheData(): ArrayList<FeedResponse>? {
        return cacheData
    }

    /**
     * Eight backgrounds, so randomizeBackground picks from indices 0 to 7.
     */
    private val backgroundResIds = intArrayOf(
        R.drawable.lock_screen_bg_1,
        R.drawable.lock_screen_bg_2,
        R.drawable.lock_screen_bg_3,
        R.drawable.lock_screen_bg_4,
        R.drawable.lock_screen_bg_5,
        R.drawable.lock_screen_bg_6,
        R.drawable.lock_screen_bg_7,
        R.drawable.lock_screen_bg_8
    )

    /**
     * Animations are set before func runs so they apply to every operation func adds, in the order
     * enter, exit, pop-enter, pop-exit; the result is the commit identifier.
     */
    fun FragmentManager.commitTransaction(func: FragmentTransaction.() -> FragmentTransaction): Int {
        return beginTransaction().setCustomAnimations(
            R.anim.slide_right_in, R.anim.slide_left_out,
            R.anim.slide_left_in, R.anim.slide_right_out
        ).func().commit()
    }

    /**
     * addFragment, show and hide each commit their own transaction, so three calls make three
     * separately animated commits.
     */
    fun FragmentActivity.addFragment(fragment: Fragment, containerId: Int): Int = supportFragmentManager.commitTransaction {
        add(containerId, fragment)
    }

    fun FragmentActivity.show(fragment: Fragment): Int = supportFragmentManager.commitTransaction {
        show(fragment)
    }

    fun FragmentActivity.hide(fragment: Fragment): Int = supportFragmentManager.commitTransaction {
        hide(fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been set.
        setupWindow()
        setContentView(R.layout.activity_lock_screen)
        setupViews()
        loadCacheData()
        registerScreenReceiver()
    }

    private fun loadCacheData() {

        // Each stored string is a Base64-encoded FeedResponse, and entries that fail to parse are
        // skipped. For example, three stored entries with one corrupt leave cacheData at size 2.
        val stringList = PreferenceHelper.getInstance(applicationContext).getStringList("key_lock_screen_cache_data")
        if (stringList.isNullOrEmpty()) return
        for (byteString in stringList) {
            var response: FeedResponse? = null
            try {
                response = FeedResponse.parseFrom(Base64.decode(byteString, Base64.DEFAULT))

            } catch (e: InvalidProtocolBufferNanoException) {
                k.a("LockScreenCacheData", " InvalidProtocolBufferNanoException error!!! ")
            }
            if (response != null) {
                cacheData?.add(response)
            }
        }
        k.b("LockScreenCacheData", " initCacheData: " + cacheData?.size)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersitentState: PersistableBundle?) {
        // Saves no state.
    }

    override fun onResume() {

        super.onResume()

        val rtLogCache = JSONObject()
        rtLogCache.put("content", "lock_screen")
        com.ss.android.common.b.a.a("show", rtLogCache)

    }

    private val scrollListener = object : PullScrollListener {
        override fun onPullProgress(dy: Float) {
        }

        override fun onPullDismissed() {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(mReceiver)
    }

    /**
     * Home and Menu are consumed. Back switches to tab 0 when another tab or no tab is shown, and
     * it is consumed even on tab 0, so Back never finishes the activity. All other keys get
     * default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        val kc = event.keyCode
        Log.d(tag, " onKeyDown --> $kc --> tab: $currentTab")
        when (kc) {
            KeyEvent.KEYCODE_HOME -> {
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                if (currentTab == null || currentTab != 0) {
                    selectTab(0)
                }
                return true
            }
            KeyEvent.KEYCODE_MENU -> return true
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onAttachedToWindow() {
        // Lets the window draw behind the system bars; the flag is added when the window attaches.
        window.addFlags(windowFlags)
        super.onAttachedToWindow()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Rewrites the static flag shared through NavigationBarUtils on every focus change,
        // whether focus is gained or lost.
        NavigationBarUtils.navBarCheckEnabled = NavigationBarUtils.hasNavigationBar(this)
    }

    private fun setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // API 27 and later use setShowWhenLocked; older versions use the window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
        }
        @Suppress("DEPRECATION")
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED)
    }

    private fun setupViews() {
        pullLayout = findViewById(R.id.view_parent)
        pullLayout?.setPullLockSceenScrollListener(scrollListener)

        randomizeBackground()

        // After recreation the manager already holds the fragments, so existing ones are reused
        // and only missing ones are added, which avoids duplicates in the container.
        lockScreenFragment = supportFragmentManager.fragments.filterIsInstance<MainFragment>().firstOrNull()
        altFragment = supportFragmentManager.fragments.filterIsInstance<LockScreenSearchFragment>().firstOrNull()
        if (lockScreenFragment == null) {
            lockScreenFragment = MainFragment()
            addFragment(lockScreenFragment!!, R.id.container)
        }
        if (altFragment == null) {
            altFragment = LockScreenSearchFragment()
            addFragment(altFragment!!, R.id.container)
        }
        // Both fragments share R.id.container, so this call hides one and leaves only the main
        // fragment visible.
        selectTab(0)
    }

    /**
     * Hides both fragments, then shows tab 0 (MainFragment) or tab 1 (LockScreenSearchFragment).
     * Any other value records currentTab but leaves both fragments hidden.
     */
    fun selectTab(tab: Int) {
        currentTab = tab

        if (lockScreenFragment != null) hide(lockScreenFragment!!)
        if (altFragment != null) hide(altFragment!!)

        when (tab) {
            0 -> show(lockScreenFragment!!)
            1 -> show(altFragment!!)
        }
    }

    fun randomizeBackground() {
        // Uniform pick over indices 0 to 7; the background is applied only if the pull layout was
        // found.
        backgroundIndex = backgroundResIds.indices.random()
        pullLayout?.setBackgroundResource(backgroundResId)
    }

    /**
     * Finishes on a system-dialog close, or on a screen on/off event while the keyguard is locked.
     */
    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            Log.d(tag, " onReceive: " + intent.action)
            when (intent.action) {
                Intent.ACTION_USER_PRESENT, Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> finish()

                Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF ->
                     if (BackgroundPermissionUtil.isKeyguardLocked(context)) {
                         finish()
                     }
            }
        }

    }

    /**
     * Registered in onCreate and unregistered in onDestroy, with three actions in the filter.
     */
    private fun registerScreenReceiver() {
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(mReceiver, filter)
    }

    companion object

}
