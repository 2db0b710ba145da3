/*
 * Runs a search panel on the lock screen. While the user types, a delayed check may fetch word
 * suggestions. An explicit search fetches a dictionary hit plus related videos and binds them into
 * the result views. The text watcher feeds onKeywordChanged, while the search button, the IME
 * search key and a tapped suggestion all go through search, which calls loadVocabulary and from
 * there bindHit and bindRelatedVideos. The keyword and typing fields are shared by these paths and
 * decide whether a pending suggestion fetch still applies. Per-accent players are created during
 * binding and released in onDestroy.
 */
package com.gallarix.feed.lockscreen.search

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.gallarix.base.network.ResponseCallback
import com.gallarix.base.toast.ToastUtils
import com.gallarix.base.video.DataSource2
import com.gallarix.base.video.PlayerListenerAdapter
import com.gallarix.base.video.VideoPlayer
import com.gallarix.base.video.VideoPlayerManager
import com.gallarix.feed.R
import com.gallarix.feed.media.LockScreenImageLoader
import com.gallarix.feed.media.TimeFormatter
import com.gallarix.feed.lockscreen.LockScreenActivity
import com.gallarix.feed.lockscreen.VocabRemote
import com.gallarix.feed.proto.AddUnknownVocsResponse
import com.gallarix.feed.proto.AssociateResponse
import com.gallarix.feed.proto.ItemInfo2
import com.gallarix.feed.proto.RemoveUnknownVocsResponse
import com.gallarix.feed.proto.SearchResponse
import org.json.JSONObject

class LockScreenSearchFragment : BaseFragment(), View.OnClickListener {
    private val tag = LockScreenSearchFragment::class.java.simpleName

    /**
     * Last text seen by onKeywordChanged or passed to search; delayed suggestion checks compare
     * against it, and openAppSearch sends it on.
     */
    private var keyword: String = ""
    /**
     * True from a text change until search runs, so a suggestion fetch still waiting in the
     * handler is dropped once an explicit search has started.
     */
    private var typing = false
    /**
     * Id of the most recent dictionary hit, set in bindHit and sent by toggleVocabulary to add or
     * remove that word.
     */
    private var wordId: Long = 0
    /**
     * Delayed suggestion checks are posted here, so they run on the main thread and can touch
     * views directly.
     */
    private val handler = MainHandler(Looper.getMainLooper())

    private var parentLayout: RelativeLayout? = null

    private var emptyView: TextView? = null

    private var searchInput: EditText? = null
    private var clearButton: View? = null
    private var resultLayout: View? = null
    private var associateList: RecyclerView? = null
    private var associateAdapter: SearchAssociateAdapter? = null

    private var wordBlock: View? = null
    private var usLayout: View? = null
    private var ukLayout: View? = null
    private var vocabularyView: TextView? = null
    private var usPronounce: TextView? = null
    private var ukPronounce: TextView? = null
    private var explainView: TextView? = null
    private var usAudio: ImageView? = null
    private var ukAudio: ImageView? = null
    private var addWordButton: ImageView? = null

    private var relatedVideoLayout: ViewGroup? = null
    private var videoContainer: LinearLayout? = null

    /**
     * Kept so stopUs and stopUk can stop the same drawable that the click handler started.
     */
    private var usAnimation: AnimationDrawable? = null
    private var ukAnimation: AnimationDrawable? = null

    private var inputMethodManager: InputMethodManager? = null

    private var usPlayer: VideoPlayer? = null
    private var ukPlayer: VideoPlayer? = null

    override fun createView() =
        View.inflate(activity, R.layout.fragment_screen_search, null)

    override fun initViews() {
        rootView?.findViewById<View>(R.id.bt_finish)?.setOnClickListener {
            (activity as? LockScreenActivity)?.selectTab(0)
        }

        // Returning true consumes every touch on the root, so it never reaches views beneath this
        // fragment; a touch-down on empty space also dismisses the keyboard.
        rootView?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideKeyboard()
            }
            true
        }

        parentLayout = rootView?.findViewById(R.id.view_parent)
        emptyView = rootView?.findViewById(R.id.tv_empty)

        searchInput = rootView?.findViewById(R.id.et_search_key_word)
        clearButton = rootView?.findViewById(R.id.iv_search_word_clear)
        clearButton?.setOnClickListener {
            searchInput?.setText("")
        }
        searchInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit, including the programmatic setText calls in search and
            // onHiddenChanged; onKeywordChanged filters out those that don't change the keyword.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    clearButton?.visibility = View.INVISIBLE
                } else {
                    clearButton?.visibility = View.VISIBLE
                }
                onKeywordChanged(searchInput?.text.toString())
            }

        })

        // Returning false leaves the IME action to its default handling after the search starts.
        searchInput?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput?.text?.trim().toString())
            }
            false
        }

        associateAdapter = SearchAssociateAdapter()
        val layoutManager = LinearLayoutManager(context)
        associateList = rootView?.findViewById(R.id.rc_associate_word)
        associateList?.setHasFixedSize(true)
        associateList?.layoutManager = layoutManager
        associateList?.adapter = associateAdapter

        // Tapping a suggestion searches that word directly, which also puts it in the input box.
        associateAdapter?.setOnWordClickListener { word ->
            search(word.word)
        }

        rootView?.findViewById<View>(R.id.tv_search)?.setOnClickListener(this)

        resultLayout = rootView?.findViewById(R.id.layout_search_result)

        wordBlock = rootView?.findViewById(R.id.rl_word_block)
        ukLayout = rootView?.findViewById(R.id.ll_uk_layout)
        ukLayout?.setOnClickListener(this)
        usLayout = rootView?.findViewById(R.id.ll_us_layout)
        usLayout?.setOnClickListener(this)
        vocabularyView = rootView?.findViewById(R.id.tv_vocabulary)
        ukPronounce = rootView?.findViewById(R.id.tv_uk_pronounce)
        usPronounce = rootView?.findViewById(R.id.tv_us_pronounce)
        explainView = rootView?.findViewById(R.id.tv_word_explain)
        usAudio = rootView?.findViewById(R.id.iv_us_audio)
        ukAudio = rootView?.findViewById(R.id.iv_uk_audio)
        addWordButton = rootView?.findViewById(R.id.iv_add_word)

        relatedVideoLayout = rootView?.findViewById(R.id.layout_related_video)
        videoContainer = rootView?.findViewById(R.id.ll_video_container)
        videoContainer?.setOnClickListener(this)
        rootView?.findViewById<View>(R.id.tv_goto_app)?.setOnClickListener(this)

        inputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_search -> search(searchInput?.text?.trim().toString())
            R.id.bt_finish -> (activity as? LockScreenActivity)?.selectTab(0)
            // Shows the animated voice icon while the accent's player runs; the player listener
            // built in bindHit puts the static icon back on error, first frame or pause.
            R.id.ll_uk_layout -> {
                ukPlayer?.play()
                ukAudio?.setBackgroundResource(R.drawable.anmi_play_voice_white)
                ukAnimation = ukAudio?.background as AnimationDrawable
                ukAnimation?.start()
            }
            R.id.ll_us_layout -> {
                usPlayer?.play()
                usAudio?.setBackgroundResource(R.drawable.anmi_play_voice_white)
                usAnimation = usAudio?.background as AnimationDrawable
                usAnimation?.start()
            }
            R.id.iv_add_word -> toggleVocabulary()
            // Both the related-video block and the enter-app link record a click event whose
            // button_type tells them apart, then open the same search in the main app.
            R.id.ll_video_container, R.id.tv_goto_app -> {
                val extra = JSONObject()
                extra.put("content", "search_vocabulary_success")
                extra.put("button_type", (if (v?.id == R.id.ll_video_container) "vocabulary_related_video" else "enter_app"))
                com.ss.android.common.b.a.a("click_button", extra)
                openAppSearch()
            }
        }
    }

    private fun openAppSearch() {
        // Uri.encode escapes the keyword, so spaces or characters like & and = stay inside the
        // search_key_word value instead of splitting the query.
        val uri = Uri.parse("olschema1638://search?search_key_word=${Uri.encode(keyword)}&source=lock_screen")
        launchMainActivity(uri)
    }

    /**
     * Returns early when the text equals the stored keyword. That early return is why search sets
     * this.keyword before calling setText: the resulting watcher callback then changes nothing and
     * the result layout stays visible.
     */
    fun onKeywordChanged(keyword: String) {
        if (TextUtils.equals(this.keyword, keyword)) {
            return
        }
        resultLayout?.visibility = View.GONE
        this.keyword = keyword
        typing = true

        // Acts as a 200 ms debounce. Typing "app" then "appl" inside 200 ms queues two checks, but
        // the first sees keyword "appl" and skips, so only "appl" is fetched. Nine or more
        // characters never fetch, and an empty box never posts a check.
        if (keyword.isNotEmpty()) {
            // Only fetch suggestions if the keyword is still current and short enough
            handler.postDelayed( {
                if (this.keyword == keyword && typing && this.keyword.length < 9) {
                    loadAssociateWords(keyword)
                }
            }, 200)
        }
    }

    /**
     * Only a successful, non-empty reply changes the UI. A failure or empty list leaves the
     * current suggestion list and empty view as they are.
     */
    fun loadAssociateWords(keyword: String) {
        VocabRemote.getSuggestions(keyword, object : ResponseCallback<AssociateResponse> {
            override fun onResult(result: AssociateResponse?, success: Boolean, error: Throwable?) {
                if (success) {
                    val words = result?.words
                    if (words != null && !words.isEmpty()) {
                        associateList?.visibility = View.VISIBLE
                        emptyView?.visibility = View.GONE
                        associateAdapter?.setWords(words)
                    }
                }
            }
        })
    }

    /**
     * Clears typing first so any pending suggestion check is dropped. An empty keyword only shows
     * a toast and leaves the previous results on screen.
     */
    fun search(keyword: String) {
        typing = false

        if (keyword.isNotEmpty()) {
            this.keyword = keyword
            // The box is rewritten with the trimmed keyword and the cursor moved to its end, so a
            // suggestion tap or trailing spaces show exactly what was searched.
            searchInput?.setText(keyword)
            searchInput?.setSelection(keyword.length)
            loadVocabulary(keyword)
            hideKeyboard()
        } else {
            ToastUtils.show(context, "请输入正确的搜索内容")
        }
    }

    /**
     * Passes 0 and 10 with the keyword. On success it hides suggestions, binds the hit and videos,
     * and shows the empty message only when both are missing. On failure it hides results and
     * suggestions and shows a network error text.
     */
    fun loadVocabulary(keyword: String) {
        showLoadingDialog()
        VocabRemote.search(keyword, 0, 10, object : ResponseCallback<SearchResponse> {
            override fun onResult(response: SearchResponse?, success: Boolean, error: Throwable?) {
                dismissLoadingDialog()
                if (success) {
                    emptyView?.visibility = View.GONE
                    resultLayout?.visibility = View.VISIBLE
                    associateList?.visibility = View.GONE

                    bindHit(response)
                    bindRelatedVideos(response)

                    val hit = response?.hit
                    val videos = response?.items
                    if (hit == null && (videos == null || videos.isEmpty())) {
                        emptyView?.text = "暂无搜索结果，换个关键词吧～"
                        emptyView?.visibility = View.VISIBLE
                    } else {
                        emptyView?.visibility = View.GONE
                    }

                    val extra = JSONObject()
                    extra.put("content", "search")
                    extra.put("enter_from", "lock_screen")
                    // Reports vocabulary when a hit came back, otherwise no_vocabulary or the
                    // related-words value depending on whether relatedWords has entries; type is
                    // likewise chosen only by whether a hit exists.
                    extra.put("word_result_type", if (hit != null) "vocabulary" else if (response == null || response.relatedWords.isNullOrEmpty()) "no_vocabulary" else "associative_voacbulary")
                    extra.put("vido_result", if (videos == null || videos.isEmpty()) 0 else 1)
                    extra.put("type", if (hit != null) "english_to_chinese" else "chinese_to_english")
                    com.ss.android.common.b.a.a("client_monitor_msg", extra)

                } else {
                    emptyView?.text = "网络错误，请重试～"
                    emptyView?.visibility = View.VISIBLE
                    resultLayout?.visibility = View.GONE
                    associateList?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * Without a hit the whole word block is hidden. With one, it fills word, explanation,
     * pronunciation rows and add-button state from the hit's payload.
     */
    private fun bindHit(response: SearchResponse?) {
        val hit = response?.hit
        if (hit != null) {
            wordBlock?.visibility = View.VISIBLE

            vocabularyView?.text  = hit.payload.word

            explainView?.text = joinExplains(hit.payload.explains)

            // Both accent rows start hidden on each bind, so a row from an earlier word doesn't
            // linger when the new hit lacks that accent.
            usLayout?.visibility = View.GONE
            ukLayout?.visibility = View.GONE

            hit.payload.articles.forEach {
                // A US row is shown only when the article title is US and `pronunciation` is also
                // US; the UK branch works the same way. An article's author text is shown between
                // slashes after the accent label, or the label alone when author is empty.
                if (it.title == "US" && pronunciation == "US"){
                    usPronounce?.text = if (it.author.isNullOrEmpty()) "美" else "美 /${it.author}/"
                    usPronounce?.visibility = View.VISIBLE
                    usLayout?.visibility = View.VISIBLE

                    // The article's summary is used as a video id for the player. The previous
                    // player for that accent is released before being replaced. With no summary,
                    // the old player stays.
                    if (!it.summary.isNullOrEmpty()) {
                        usPlayer?.release()
                        usPlayer = VideoPlayerManager.getInstance().createPlayer(activity, DataSource2.VideoIdDataSource(it.summary), object : PlayerListenerAdapter() {
                            override fun onCompleted() {
                            }

                            override fun onError(msg: String?) {
                                stopUs()
                            }

                            override fun onFirstFrameRendered() {
                                stopUs()
                            }

                            override fun onPaused() {
                                stopUs()
                            }

                            override fun onPlaying(position: Long) {
                            }
                        })
                    }
                } else if (it.title == "UK" && pronunciation == "UK") {
                    ukPronounce?.text = if (it.author.isNullOrEmpty()) "英" else "英 /${it.author}/"
                    ukPronounce?.visibility = View.VISIBLE
                    ukLayout?.visibility = View.VISIBLE

                    if (!it.summary.isNullOrEmpty()) {
                        ukPlayer?.release()
                        ukPlayer = VideoPlayerManager.getInstance().createPlayer(activity, DataSource2.VideoIdDataSource(it.summary), object : PlayerListenerAdapter() {
                            override fun onCompleted() {
                            }

                            override fun onError(msg: String?) {
                                stopUk()
                            }

                            override fun onFirstFrameRendered() {
                                stopUk()
                            }

                            override fun onPaused() {
                                stopUk()
                            }

                            override fun onPlaying(position: Long) {
                            }
                        })
                    }
                }
            }

            // A hit code of 1 marks the button selected, and toggleVocabulary reads that selected
            // state to choose between removing and adding.
            addWordButton?.isSelected = (hit.code == 1)
            addWordButton?.setOnClickListener(this)
            wordId = hit.payload.id
        } else {
            wordBlock?.visibility = View.GONE
        }
    }

    private fun stopUs() {
        usAnimation?.stop()
        usAudio?.setBackgroundResource(R.drawable.voice_whide_icon_1)
    }

    private fun stopUk() {
        ukAnimation?.stop()
        ukAudio?.setBackgroundResource(R.drawable.voice_whide_icon_1)
    }

    /**
     * Shows at most the first two items. removeAllViews runs first, so repeated searches replace
     * the cards instead of appending to them.
     */
    private fun bindRelatedVideos(response: SearchResponse?) {
        val videos = response?.items

        if (videos == null || videos.isEmpty()) {
            relatedVideoLayout?.visibility = View.GONE
        } else {
            relatedVideoLayout?.visibility = View.VISIBLE
            videoContainer?.removeAllViews()
            addRelatedVideo(videos?.get(0)?.itemData?.itemInfo)
            if (videos!!.size > 1) {
                addRelatedVideo(videos[1]?.itemData?.itemInfo)
            }
        }
    }

    /**
     * An item without eventDetail adds no card. Cover size and corner radius are in dp scaled by
     * display density: at density 3.0 the cover requests 420 by 282 px with a 36 px radius.
     */
    private fun addRelatedVideo(itemInfo: ItemInfo2?) {
        val event = itemInfo?.eventDetail ?: return

        val itemView = LayoutInflater.from(context)?.inflate(R.layout.item_related_video, videoContainer, false)
        val ivCover = itemView?.findViewById<SimpleDraweeView>(R.id.iv_video_cover)
        val metrics = DisplayMetrics()
        activity?.windowManager?.defaultDisplay?.getMetrics(metrics)

        LockScreenImageLoader.showRoundedImage(ivCover,
            event.coverUrl,
            (140 * metrics.density).toInt(), (94 * metrics.density).toInt(), null, 12f * metrics.density)

        val titleView = itemView?.findViewById<TextView>(R.id.tv_video_title)
        titleView?.text = event.title

        val subTitleView = itemView?.findViewById<TextView>(R.id.tv_sub_title)
        val count = itemInfo.itemExtra.playCount
        // Counts below 1000 print as is; 1234 becomes 1.234 thousand and prints as "1.23k".
        val countStr = if (count < 1000) {
            count.toString()
        } else {
            "%.2f".format(count / 1000.0) + "k"
        }
        subTitleView?.text = "${countStr}次观看"

        val durationView = itemView?.findViewById<TextView>(R.id.tv_video_duration)
        durationView?.text = TimeFormatter.formatDuration(event.duration)
        videoContainer?.addView(itemView)
    }

    /**
     * Looks only at the first five entries, skips empty ones (which still use up one of the five),
     * and joins the rest with newlines. For ["a", "", "b"] it returns "a\nb". An empty array gives
     * "", never null.
     */
    fun joinExplains(explains: Array<String>): String? {
        var desc = ""
        if (explains.isNotEmpty()) {
            explains.take(5).forEach {
                if (it.isNotEmpty()) {
                    if (desc.isNotEmpty()) {
                        desc += "\n$it"
                    } else {
                        desc += it
                    }
                }
            }
        }

        return desc
    }

    /**
     * The button state flips only after the remote call succeeds, together with the matching
     * word-count update and toast; a failed call leaves everything unchanged.
     */
    private fun toggleVocabulary() {
        if (addWordButton?.isSelected == true) {
            VocabRemote.removeUnknownVocs(wordId, object : ResponseCallback<RemoveUnknownVocsResponse> {
                override fun onResult(response: RemoveUnknownVocsResponse?, success: Boolean, error: Throwable?) {
                    if (success) {
                        removeNewWordCount()
                        addWordButton?.isSelected = false
                        ToastUtils.show(context, "已从生词本移除")
                    }
                }
            })
        } else {
            VocabRemote.addUnknownVocs(wordId, object : ResponseCallback<AddUnknownVocsResponse> {
                override fun onResult(response: AddUnknownVocsResponse?, success: Boolean, error: Throwable?) {
                    if (success) {
                        addNewWordCount()
                        addWordButton?.isSelected = true
                        ToastUtils.show(context, "已添加至生词本")
                    }
                }
            })
        }
    }

    /**
     * When hidden, clearing the text runs the watcher, which hides results and resets the keyword
     * to "" without fetching. When shown again, the panel takes the activity's current background
     * and opens the keyboard on the input.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            searchInput?.setText("")
            hideKeyboard()
        } else {
            val activity = activity
            if (activity is LockScreenActivity) {
                parentLayout?.setBackgroundResource(activity.backgroundResId)
            }
            showKeyboard()
        }
    }

    private fun showKeyboard() {
        // The keyboard is forced open only if the input actually took focus.
        if (searchInput?.requestFocus() == true) {
            inputMethodManager?.showSoftInput(searchInput, InputMethodManager.SHOW_FORCED)
        }
    }

    private fun hideKeyboard() {
        val imm = inputMethodManager ?: return
        if (imm.isActive) {
            imm.hideSoftInputFromWindow(searchInput?.applicationWindowToken, 0)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Releases both pronunciation players created in bindHit when the fragment itself is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        usPlayer?.release()
        ukPlayer?.release()
    }

    class MainHandler(looper: Looper) : Handler(looper)
}
