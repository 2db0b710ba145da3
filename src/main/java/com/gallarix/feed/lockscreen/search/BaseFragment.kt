/*
 * Provides a base fragment for the lock-screen search screens. onCreateView builds the root view
 * from the subclass's createView, pads its top by the status bar height, reads the stored
 * pronunciation preference, then calls initViews and onViewReady in that order. preparePlayer
 * creates a video player from an article summary and forwards the player's events to open no-op
 * hooks that subclasses override. Other helpers start MainActivity after asking the system to
 * dismiss the keyguard, show and hide a shared loading dialog, and raise or lower a stored
 * new-word counter in preferences.
 */
package com.gallarix.feed.lockscreen.search

import android.app.Dialog
import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.bytedance.apm.util.k
import com.gallarix.base.util.ScreenUtils
import com.gallarix.base.util.PreferenceHelper
import com.gallarix.base.video.DataSource2
import com.gallarix.base.video.PlayerListener
import com.gallarix.base.video.VideoPlayer
import com.gallarix.base.video.VideoPlayerManager
import com.gallarix.feed.MainActivity
import com.gallarix.feed.R
import com.gallarix.feed.proto.Article

abstract class BaseFragment : Fragment() {
    /**
     * Holds the view returned by createView. It is null before onCreateView, and stays null if
     * createView returns null, in which case the padding and focus-listener calls are skipped by
     * the safe calls.
     */
    protected var rootView: View? = null
        private set
    /**
     * The top padding comes from the status bar height; the bottom padding is never assigned here,
     * so it stays 0.
     */
    private var paddingTop: Int = 0
    private var paddingBottom: Int = 0

    /**
     * Replaced on each preparePlayer call that has a non-empty summary, with the previous player
     * released first; also released in onDestroy.
     */
    protected var videoPlayer: VideoPlayer? = null
        private set
    private var loadingDialog: Dialog? = null
    /**
     * Defaults to "US" and is overwritten in onCreateView only when the stored
     * "pronunciationPrefer" value is non-empty.
     */
    protected var pronunciation: String = "US"
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = createView()

        paddingTop = ScreenUtils.getStatusBarHeight(context)
        // Window focus changes go to onFocusChanged so subclasses can react; the default does
        // nothing.
        rootView?.viewTreeObserver?.addOnWindowFocusChangeListener { this@BaseFragment.onFocusChanged() }

        //获取发音偏好
        var prefer = PreferenceHelper.getInstance(context).getString("pronunciationPrefer")
        // TextUtils.isEmpty treats null and "" alike, so a missing preference keeps the default.
        if (!TextUtils.isEmpty(prefer)) {
            pronunciation = prefer
        }

        rootView?.setPadding(0, paddingTop, 0, paddingBottom)
        // initViews always runs before onViewReady, and both run after the padding is set, so
        // onViewReady can rely on initialized views.
        initViews()
        onViewReady()
        return rootView
    }

    abstract fun createView(): View?

    abstract fun initViews()

    open fun onViewReady() {}

    open fun onFocusChanged() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // The player is released here rather than in onDestroyView, so it outlives a view
        // recreation and lasts until the fragment itself is destroyed.
        videoPlayer?.release()
    }

    /**
     * Uses the article's summary as the video id for a VideoIdDataSource. A null article or an
     * empty summary leaves the current player untouched. Each listener callback forwards to a hook
     * on this fragment.
     */
    open fun preparePlayer(article: Article?) {
        article?.summary
            ?.takeIf { !TextUtils.isEmpty(it) }
            ?.let {
                // Frees the old player's resources before its reference is overwritten by the new
                // one.
                videoPlayer?.release()
                videoPlayer = VideoPlayerManager.getInstance().createPlayer(activity, DataSource2.VideoIdDataSource(it), object : PlayerListener {
                    override fun onPlaying(position: Long) {
                        onPlayProgress(position)
                    }

                    override fun onPaused() {
                        this@BaseFragment.onPaused()
                    }

                    override fun onCompleted() {
                        this@BaseFragment.onCompleted()
                    }

                    override fun onFirstFrameRendered() {
                        this@BaseFragment.onPaused()
                    }

                    override fun onError(message: String?) {
                        onPlayError(message)
                    }

                    override fun onBufferingStart() {
                        this@BaseFragment.onCompleted()
                    }

                    override fun onBufferingEnd() {
                        onStopped()
                    }

                    override fun onProgressChanged(ranges: List<List<Int>>?) {
                        onPlayRanges(ranges)
                    }

                    override fun onVideoSizeChanged(width: Int, height: Int) {
                        this@BaseFragment.onVideoSizeChanged(width, height)
                    }
                })
            }
    }

    /**
     * These hooks default to no-ops; a subclass overrides only the ones it needs.
     */
    open fun onPrepared() {}

    open fun onStarted() {}

    open fun onPaused() {}

    open fun onCompleted() {}

    open fun onStopped() {}

    open fun onVideoSizeChanged(width: Int, height: Int) {}

    open fun onPlayProgress(progress: Long) {}

    open fun onPlayError(error: String?) {}

    open fun onPlayRanges(ranges: List<List<Int>>?) {}

    open fun clearViewCache() {}

    /**
     * On API 26 and above requestDismissKeyguard asks the system to dismiss the lock screen; older
     * versions set FLAG_DISMISS_KEYGUARD on the window instead. MainActivity is then started in a
     * new task with targetUri as its data, and the current activity is finished.
     */
    fun launchMainActivity(targetUri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 8.0及以上使用requestDismissKeyguard解除系统锁屏
            val keyguardService = activity?.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardService.requestDismissKeyguard(activity, null)
        } else {
            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }

        val intent = Intent(context, MainActivity::class.java).apply {
            data = targetUri
            // ACTION_MAIN with CATEGORY_LAUNCHER and these flags makes the intent match a launcher
            // start, so an existing task for the app is brought forward rather than a second one
            // being stacked.
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_LAUNCHER)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            `package` = null
        }

        activity?.startActivity(intent)
        // Finishing removes the current screen from the back stack once MainActivity has been
        // started.
        activity?.finish()
    }

    /**
     * Creates the dialog once and reuses it; each call reapplies its settings and shows it again.
     * ColorDrawable() with no color gives the window a transparent background, and BackKeyListener
     * consumes the back and search keys.
     */
    fun showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = Dialog(activity)
        }
        loadingDialog!!.apply {
            window!!.setBackgroundDrawable(ColorDrawable())
            setCancelable(false)
            setOnKeyListener(BackKeyListener)
            show()
            window!!.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            setContentView(R.layout.loading_alert)
            setCanceledOnTouchOutside(true)
        }
    }

    /**
     * Does nothing when the fragment has no activity or the activity is finishing, and nothing if
     * the dialog was never created or is not showing.
     */
    fun dismissLoadingDialog() {
        if (activity != null && activity?.isFinishing != true) {
            loadingDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
        }
    }

    /**
     * Reads "newWordCount" (default 0), adds one and stores it; for example, 3 becomes 4.
     */
    fun addNewWordCount() {
        var p = PreferenceHelper.getInstance(activity)
        var sum = p.getLong("newWordCount", 0L) + 1
        p.putLong("newWordCount", sum)
        k.b("newWordCount", " BaseFragment.addFlutterNewWordCount()  newWordCount$sum")
    }

    /**
     * Decrements only when the count is positive, so this method never takes it below 0; for
     * example, a stored 0 stays 0 and nothing is written.
     */
    fun removeNewWordCount() {
        var p = PreferenceHelper.getInstance(activity)
        var sum = p.getLong("newWordCount", 0L)
        if (sum > 0) {
            sum -= 1
            p.putLong("newWordCount", sum, true)
            k.b("newWordCount", " BaseFragment.removeFlutterNewWordCount()  newWordCount$sum")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
