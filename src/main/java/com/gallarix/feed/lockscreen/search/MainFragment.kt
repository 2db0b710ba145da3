/*
 * Shows a lock-screen page with a clock, swipeable word cards and buttons for search, "too easy"
 * and adding or removing the current word from the new-words list. onViewReady starts a clock loop
 * on the main looper and asks for the first batch of words. Those words fill VocPagerAdapter. Each
 * page selection runs updatePage, which copies the selected model into selectPosition,
 * currentModel, currentVocId and hasNewWords, preloads when near the end and reports study of the
 * previous word. The click handlers and toggleNewWords read that shared state, so updatePage must
 * have run for a valid page before they act on it.
 */
package com.gallarix.feed.lockscreen.search

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.bytedance.apm.util.k as ApmLog
import com.gallarix.base.network.ResponseCallback
import com.gallarix.base.toast.ToastUtils
import com.gallarix.base.util.TimeUtils
import com.gallarix.feed.R
import com.gallarix.feed.lockscreen.LockScreenActivity
import com.gallarix.feed.lockscreen.VocabRemote
import com.gallarix.feed.lockscreen.model.VocInfoModel
import com.gallarix.feed.proto.AddUnknownVocsResponse
import com.gallarix.feed.proto.GetVocsInScreenResponse
import com.gallarix.feed.proto.LogResponse
import com.gallarix.feed.proto.RemoveUnknownVocsResponse
import com.ss.android.common.b.a as EventLogger
import org.json.JSONObject

class MainFragment : BaseFragment(), View.OnClickListener {
    private var timeText: TextView? = null
    private var weekText: TextView? = null
    private var searchButton: ImageView? = null
    private var addWordParent: View? = null
    private var addWordIcon: View? = null
    private var toSimpleText: TextView? = null
    private var viewPager: ViewPager? = null
    private var adapter: VocPagerAdapter? = null

    /**
     * Pager index of the shown word, used directly as an index into the adapter's dataList; after
     * a "too easy" removal it stays the same and so points at the word that slid into that slot.
     */
    private var selectPosition = 0
    /**
     * Copied from the selected model by updatePage; toggleNewWords uses it to choose between the
     * remove and the add request.
     */
    private var hasNewWords = false
    private var currentModel: VocInfoModel? = null
    private var currentVocId = 0L

    private val logTag = MainFragment::class.java.simpleName
    /**
     * Bound to the main looper, so refreshTime sets the text views on the UI thread.
     */
    private val handler = TimeHandler(Looper.getMainLooper())
    /**
     * Re-posts itself through refreshTime, so once started it repeats until onDestroyView removes
     * it.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            refreshTime()
        }
    }

    private var cache: HashMap<Any, Any>? = null

    override fun createView(): View? {
        return View.inflate(activity, R.layout.fragment_screen_main, null)
    }

    override fun initViews() {
        val rootView = this.rootView

        // If rootView is null, every view field stays null and the later safe calls on them do
        // nothing.
        timeText = rootView?.findViewById(R.id.tv_time)
        weekText = rootView?.findViewById(R.id.tv_week)
        searchButton = rootView?.findViewById(R.id.iv_search)
        searchButton?.setOnClickListener(this)
        addWordParent = rootView?.findViewById(R.id.rl_add_word_parent)
        addWordParent?.setOnClickListener(this)
        addWordIcon = rootView?.findViewById(R.id.iv_add_word)
        toSimpleText = rootView?.findViewById(R.id.tv_to_simple)
        toSimpleText?.setOnClickListener(this)

        viewPager = rootView?.findViewById(R.id.viewpager)
        // Pages are nested fragments, so they go through childFragmentManager; the adapter also
        // keeps a reference to this fragment.
        adapter = VocPagerAdapter(childFragmentManager, this)
        viewPager?.adapter = adapter
        viewPager?.addOnPageChangeListener(pageChangeListener)
    }

    override fun onViewReady() {
        toSimpleText?.text = "太简单"
        // A zero delay runs the first clock update on the next turn of the main loop; refreshTime
        // then schedules each later one.
        handler.postDelayed(refreshRunnable, 0)
        // true lets loadVocList fall back to the activity's cached words when the first request
        // yields nothing usable.
        loadVocList(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unhooking the listener and the clock loop stops updatePage and refreshTime from running
        // against a destroyed view.
        viewPager?.removeOnPageChangeListener(pageChangeListener)
        handler.removeCallbacks(refreshRunnable)
        clearViewCache()
    }

    fun refreshTime() {
        // Millisecond time divided by 1000 gives whole seconds, which is what TimeUtils receives
        // here.
        timeText?.text = TimeUtils.formatTime(System.currentTimeMillis() / 1000)
        weekText?.text = TimeUtils.formatWeek(System.currentTimeMillis() / 1000)
        // A 5000 ms period means a minute change can show up to five seconds late.
        handler.postDelayed(refreshRunnable, 5000)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_search -> {
                val search = JSONObject()
                search.put("enter_from", "lock_screen")
                search.put("button_type", "search")
                EventLogger.a("click_button", search)

                (activity as LockScreenActivity).selectTab(1)
            }
            R.id.rl_add_word_parent -> {
                toggleNewWords()
            }
            R.id.tv_to_simple -> {
                // Removal happens only when selectPosition is a valid index. The cast throws if
                // adapter is null.
                if (adapter?.getFragmentCount() as Int > selectPosition) {
                    // 记录当前用户太简单
                    if (null != currentModel) {
                        // Passing 0 is harmless because submitKnowStatus sends currentVocId when
                        // its first argument is true.
                        submitKnowStatus(true, 0, currentModel!!)
                    }
                    // 移除不显示
                    adapter?.removeItem(selectPosition)
                }
                // Re-reads the same index, which now holds the next word. Example: with 5 words,
                // removing index 4 leaves 4, so updatePage(false, 4) hides both buttons and shows
                // the "no more data" toast.
                updatePage(false, selectPosition)
            }
        }
    }

    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageSelected(position: Int) {
            selectPosition = position
            updatePage(false, position)
        }
    }

    /**
     * isRemove true only re-syncs the current model and the add-word icon. It skips preloading,
     * study reporting and the background change.
     */
    fun updatePage(isRemove: Boolean, position: Int) {
        // 表示没有更多数据
        val vocSize = adapter?.getDataList()?.size as Int
        // Covers an empty list as well as a position left past the end after the last word was
        // removed.
        if (position >= vocSize) {
            toSimpleText?.visibility = View.GONE
            addWordParent?.visibility = View.GONE
            // show toast
            ToastUtils.show(activity, "暂无更多数据")
            return
        }

        if (toSimpleText?.visibility == View.GONE)
            toSimpleText?.visibility = View.VISIBLE
        if (addWordParent?.visibility == View.GONE)
            addWordParent?.visibility = View.VISIBLE

        currentModel = adapter?.getDataList()?.get(position)
        // Safe to unwrap here because position is below the list size, so get returns an element.
        hasNewWords = currentModel?.isExistNewWords!!
        currentVocId = currentModel?.vocId!!
        addWordIcon?.isSelected = hasNewWords

        if (isRemove) {
            return
        }

        // 剩余不足三页时预加载
        val fragmentSize = adapter?.getFragmentCount() as Int
        // Example: with 10 pages, selecting 7, 8 or 9 requests more. Each such selection sends
        // another request, and the adapter's id set drops any words it already has.
        if (position >= fragmentSize - 3) {
            loadVocList(false)
        }

        if (null != currentModel) {
            // Picks the word before the selected one, or the last word when the last page is
            // selected. Example: size 5, selectPosition 3 gives 2, selectPosition 4 gives 4, and
            // selectPosition 0 gives -1, which the range check skips.
            val logIndex = if (selectPosition == vocSize - 1) vocSize - 1 else selectPosition - 1
            // isUploadLog is set only after a successful response, so a word whose report failed
            // is reported again the next time this index is reached.
            if (logIndex in 0 until vocSize && !adapter?.getDataList()?.get(logIndex)?.isUploadLog!!) {
                // 上报已浏览单词的学习记录
                if (selectPosition == vocSize - 1) {
                    submitKnowStatus(false, adapter?.getDataList()?.get(vocSize - 1)?.vocId!!, adapter?.getDataList()?.get(vocSize - 1)!!)
                } else if (selectPosition > 0 && selectPosition < vocSize - 1) {
                    submitKnowStatus(false, adapter?.getDataList()?.get(selectPosition - 1)?.vocId!!, adapter?.getDataList()?.get(selectPosition - 1)!!)
                }
            }
        }

        if (activity is LockScreenActivity) {
            (activity as LockScreenActivity).randomizeBackground()
        }
    }

    /**
     * isNotKnow true means "too easy": it logs the click and sends currentVocId instead of vocId.
     * bean is marked uploaded only when a response arrives and reports no error.
     */
    fun submitKnowStatus(isNotKnow: Boolean, vocId: Long, bean: VocInfoModel) {
        if (isNotKnow) {
            val jsonObject = JSONObject()
            jsonObject.put("content", "lock_screen")
            jsonObject.put("button_type", "is_know")
            jsonObject.put("result", "too_easy")

            EventLogger.a("click_button", jsonObject)
        }

        // The callback is the only place bean is marked uploaded.
        VocabRemote.logVocStudy(if (isNotKnow) currentVocId else vocId, isNotKnow, object : ResponseCallback<LogResponse> {
            override fun onResult(response: LogResponse?, isCache: Boolean, error: Throwable?) {
                // On a server error bean stays unmarked, so updatePage may submit it again later.
                if (response != null && response.hasError()) {
                    ToastUtils.show(activity, response.message)
                    return
                }

                // A null response, for example alongside a non-null error, ends the callback
                // silently and also leaves bean unmarked.
                if (response == null) return

                bean.isUploadLog = true

                ApmLog.b(logTag, "loadDataLogVocStudy--> position: " + response?.message)
            }
        })
    }

    fun loadVocList(isInit: Boolean) {
        // The dialog is shown for every call, including background preloads from updatePage.
        showLoadingDialog()

        VocabRemote.getVocsInScreen(object : ResponseCallback<GetVocsInScreenResponse> {
            override fun onResult(response: GetVocsInScreenResponse?, isCache: Boolean, error: Throwable?) {
                // A detached fragment has no activity, so the callback stops before touching any
                // views or dialogs.
                if (activity == null)
                    return

                dismissLoadingDialog()

                // 首次 + 网络错误 + 取出没数据
                if (isInit && (response == null || response.hasError() || response.vocList == null || response.vocList.isEmpty())) {
                    val cacheData = (activity as LockScreenActivity).getCacheData()
                    if (null != cacheData && cacheData.isNotEmpty()) {
                        adapter?.setItems(cacheData)
                        updatePage(false, 0)
                        ApmLog.b(logTag, " LockScreenCacheData  loadDataVocList is error or empty")
                    }
                    return
                }

                // From here on isInit is false or the response is usable. A null response on a
                // preload ends quietly.
                if (response != null && response.hasError()) {
                    ToastUtils.show(activity, response.message)
                    return
                }

                val vocList = response?.vocList
                if (vocList != null && vocList.isNotEmpty()) {
                    if (addWordParent?.visibility == View.GONE)
                        addWordParent?.visibility = View.VISIBLE
                    if (toSimpleText?.visibility == View.GONE)
                        toSimpleText?.visibility = View.VISIBLE

                    // 是否是初始化
                    if (isInit) {
                        // Replaces all pages and selects index 0. Example: with 2 words, 0 >= 2 -
                        // 3 holds, so updatePage immediately starts a preload.
                        adapter?.setItems(vocList.toList())
                        updatePage(false, 0)
                    } else {
                        // Appending does not call updatePage, so currentModel and the buttons keep
                        // showing the same word while the page count grows.
                        adapter?.addItems(vocList.toList())
                    }
                }
            }
        })
    }

    fun toggleNewWords() {
        // The request uses currentVocId as it is now. The response updates the word that was sent,
        // even if a swipe selected another page in between.
        val sentModel = currentModel
        // hasNewWords comes from the last updatePage, so the icon state decides whether this tap
        // removes or adds.
        if (hasNewWords) {
            // 点亮时需要移除
            VocabRemote.removeUnknownVocs(currentVocId, object : ResponseCallback<RemoveUnknownVocsResponse> {
                override fun onResult(response: RemoveUnknownVocsResponse?, isCache: Boolean, error: Throwable?) {
                    if (response != null && response.hasError()) {
                        ToastUtils.show(activity, response.message)
                        return
                    }

                    if (response == null) return

                    // 用户移除生词量
                    removeNewWordCount()

                    if (adapter?.getDataList()?.size as Int > selectPosition) {
                        sentModel?.isExistNewWords = false
                    }
                    // Re-reads the model at the current page into hasNewWords and the icon. If the
                    // user swiped during the request, this reflects the new page, which the
                    // request did not change.
                    updatePage(true, selectPosition)
                }
            })
        } else {
            val jsonObject = JSONObject()
            jsonObject.put("button_type", "add_to_new_words_book")
            jsonObject.put("position", "lock_screen")

            EventLogger.a("click_button", jsonObject)

            VocabRemote.addUnknownVocs(currentVocId, object : ResponseCallback<AddUnknownVocsResponse> {
                override fun onResult(response: AddUnknownVocsResponse?, isCache: Boolean, error: Throwable?) {
                    // As with removal, an add error shows the server message.
                    if (response != null && response.hasError()) {
                        ToastUtils.show(activity, response.message)
                        return
                    }
                    if (response == null) return

                    // 用户添加生词量
                    addNewWordCount()

                    // The size check guards against the list having shrunk below selectPosition
                    // while the request was in flight.
                    if (adapter?.getDataList()?.size as Int > selectPosition) {
                        sentModel?.isExistNewWords = true
                    }
                    updatePage(true, selectPosition)
                }
            })
        }
    }

    override fun clearViewCache() {
        if (null != cache) {
            cache!!.clear()
        }
    }
}
