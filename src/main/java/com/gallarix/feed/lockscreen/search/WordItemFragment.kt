/*
 * Shows one vocabulary word as a card on the lock screen, with its word, an optional bracketed
 * pronunciation text, a sound control, a definitions panel hidden behind a prompt, and a link to a
 * detail page. initViews looks up and wires the views first; onViewReady then fills them from a
 * VocInfoModel read out of the fragment arguments. Tapping the card toggles the definitions, and a
 * long press always reveals them and starts playback. Both reveal paths send a study log through
 * VocabRemote and share the model's isUploadLog flag, so a confirmed log is not sent again.
 * onPaused stops the sound animation started by either handler.
 */
package com.gallarix.feed.lockscreen.search

import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bytedance.apm.util.k
import com.gallarix.base.network.ResponseCallback
import com.gallarix.feed.R
import com.gallarix.feed.lockscreen.VocabRemote
import com.gallarix.feed.lockscreen.model.VocInfoModel
import com.gallarix.feed.proto.Article
import com.gallarix.feed.proto.LogResponse

import org.json.JSONObject

class WordItemFragment : BaseFragment(), View.OnClickListener, View.OnLongClickListener {

    /**
     * Card root; the only view that gets both the click and the long-click listener.
     */
    private var rootLayout: View? = null

    private var wordNameText: TextView? = null

    private var soundGroup: LinearLayout? = null
    private var soundmarkText: TextView? = null
    private var trumpetIcon: ImageView? = null

    /**
     * Its visibility doubles as the toggle state for card taps: VISIBLE means the definitions are
     * hidden.
     */
    private var showParaphraseText: TextView? = null

    private var paraphraseLayout: View? = null
    private var paraphraseText: TextView? = null
    private var detailText: TextView? = null

    private var vocInfoModel: VocInfoModel? = null

    private val tag = WordItemFragment::class.java.simpleName

    /**
     * Replaced each time playback starts, so onPaused stops the animation that is currently
     * running.
     */
    private var voiceAnimation: AnimationDrawable? = null

    /**
     * Emptied by clearViewCache when the view is destroyed.
     */
    private var cachedViews: HashMap<Any, Any>? = null

    override fun createView(): View? {
        return View.inflate(activity, R.layout.fragment_screen_word_item, null)
    }

    /**
     * Must run before onViewReady, which writes into these fields; a missing id leaves its field
     * null, and the null-safe calls later skip that view.
     */
    override fun initViews() {
        rootLayout = this.rootView?.findViewById(R.id.ll_parent)
        rootLayout?.apply {
            setOnClickListener(this@WordItemFragment)
            setOnLongClickListener(this@WordItemFragment)
        }

        wordNameText = this.rootView?.findViewById(R.id.tv_word_name)
        soundGroup = this.rootView?.findViewById(R.id.lin_word_sound_group)
        soundGroup?.setOnClickListener(this)
        soundmarkText = this.rootView?.findViewById(R.id.tv_word_soundmark)
        trumpetIcon = this.rootView?.findViewById(R.id.iv_trumpet_icon)

        showParaphraseText = this.rootView?.findViewById(R.id.tv_show_paraphrase)
        paraphraseLayout = this.rootView?.findViewById(R.id.ll_paraphrase_parent)
        paraphraseText = this.rootView?.findViewById(R.id.tv_paraphrase)
        detailText = this.rootView?.findViewById(R.id.tv_word_detail)
        detailText?.setOnClickListener(this)
    }

    override fun onViewReady() {

        // The word data comes only from the serializable argument under key_word_info.
        vocInfoModel = arguments?.getSerializable("key_word_info") as VocInfoModel
        k.b(tag, " init data " + vocInfoModel?.vocInfo + "  pronunciationPrefer:" + pronunciation)

        if(vocInfoModel == null){
            return
        }

        wordNameText?.text = vocInfoModel?.vocInfo?.payload?.word

        // When articles is null, the pronunciation text and speaker icon keep their layout-default
        // visibility.
        if (vocInfoModel?.vocInfo?.payload?.articles != null) {
            if (vocInfoModel?.vocInfo?.payload?.articles?.isNotEmpty() == true) {
                // pick the pronunciation matching the preferred accent
                var article: Article? = null
                // Only the titles US and UK can match, and only against an equal preference, so
                // any other preference leaves article null and hides both views. Example: titles
                // [UK, US] with preference US picks the second item.
                for (item in vocInfoModel?.vocInfo?.payload?.articles!!) {
                    if (item.title == "US" && pronunciation == "US") {
                        article = item
                        break;
                    } else if (item.title == "UK" && pronunciation == "UK") {
                        article = item
                        break;
                    }
                }

                // The article's author text is shown between slashes, so author ab displays as "
                // /ab/".
                if (article != null && !TextUtils.isEmpty(article.author)) {
                    soundmarkText?.visibility = View.VISIBLE
                    soundmarkText?.text = " /" + article.author + "/"
                } else {
                    soundmarkText?.visibility = View.GONE
                }

                // The speaker icon appears only when there is a summary to hand to preparePlayer.
                if (article != null && !TextUtils.isEmpty(article.summary)) {
                    trumpetIcon?.visibility = View.VISIBLE

                    preparePlayer(article)
                } else {
                    trumpetIcon?.visibility = View.GONE
                }
            } else {
                soundmarkText?.visibility = View.GONE
                trumpetIcon?.visibility = View.GONE
            }
        }

        // Set whether or not articles exist, so the definitions panel is always filled.
        paraphraseText?.text = joinParaphrases()
    }

    override fun onPaused() {
        super.onPaused()

        voiceAnimation?.stop()
        // Puts the static icon back so the speaker does not stay frozen on an animation frame.
        trumpetIcon?.setBackgroundResource(R.drawable.voice_whide_icon_1)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lin_word_sound_group -> {
                // play sound
                videoPlayer?.play()

                // The resource is set as the background and then read back; the cast needs that
                // resource to inflate to an AnimationDrawable.
                trumpetIcon?.setBackgroundResource(R.drawable.anmi_play_voice_white)
                voiceAnimation = trumpetIcon?.background as AnimationDrawable

                voiceAnimation?.start()
            }

            R.id.ll_parent -> {
                // click to toggle paraphrase
                if(showParaphraseText?.visibility == View.VISIBLE) {

                    val eventParams = JSONObject()
                    eventParams.put("content", "lock_screen")
                    eventParams.put("button_type", "view_definition")
                    com.ss.android.common.b.a.a("click_button", eventParams)

                    showParaphraseText?.visibility = View.GONE
                    paraphraseLayout?.visibility = View.VISIBLE

                    // isUploadLog is set only in the callback, so every reveal sends the log again
                    // until a response arrives. A missing response or one reporting failure
                    // leaves it unset.
                    if(vocInfoModel?.isUploadLog == true){
                        return
                    }

                    // vocId must be set by this point, since the !! throws otherwise.
                    VocabRemote.logVocStudy(
                        vocInfoModel?.vocId!!, false,
                        object : ResponseCallback<LogResponse> {

                            override fun onResult(
                                response: LogResponse?,
                                success: Boolean,
                                throwable: Throwable?
                            ) {
                                // The success flag and throwable are ignored; only a non-null
                                // response without an error marks the log as done.
                                if (response == null || response.hasError()) {
                                    return
                                }

                                vocInfoModel?.isUploadLog = true

                            }
                        })
                }else{
                    // Hiding the panel again sends no log.
                    showParaphraseText?.visibility = View.VISIBLE
                    paraphraseLayout?.visibility = View.GONE
                }
            }

            R.id.tv_word_detail -> {

                val eventParams = JSONObject()
                eventParams.put("content", "words_video_detail")
                eventParams.put("enter_from", "lock_screen")
                com.ss.android.common.b.a.a("enter_page", eventParams)

                val wordId = vocInfoModel?.vocInfo?.payload?.id

                val url = "olschema1638://word_detail_page?vocId=" + wordId!! + "&packId=0"
                val uri = Uri.parse(url)

                this.launchMainActivity(uri)
            }
        }
    }

    /**
     * Returning true for the card consumes the long press, so Android does not also deliver the
     * tap that would toggle the panel.
     */
    override fun onLongClick(v: View?): Boolean {
        when (v?.id) {
            R.id.ll_parent -> {
                // long click to show paraphrase
                showParaphraseText?.visibility = View.GONE
                paraphraseLayout?.visibility = View.VISIBLE

                // Unlike a tap, a long press always reveals the definitions and starts playback,
                // even when they are already showing.
                videoPlayer?.play()

                trumpetIcon?.setBackgroundResource(R.drawable.anmi_play_voice_white)
                voiceAnimation = trumpetIcon?.background as AnimationDrawable

                voiceAnimation?.start()

                // Still returns true after skipping the log, so the long press stays consumed.
                if(vocInfoModel?.isUploadLog == true){
                    return true
                }

                VocabRemote.logVocStudy(
                    vocInfoModel?.vocId!!, false,
                    object : ResponseCallback<LogResponse> {

                        override fun onResult(
                            response: LogResponse?,
                            success: Boolean,
                            throwable: Throwable?
                        ) {
                            if (response == null || response.hasError()) {
                                return
                            }

                            vocInfoModel?.isUploadLog = true

                        }
                    })
            }

            else -> return false
        }

        return true
    }

    /**
     * Builds the panel text from at most the first five entries of payload.explains, with entries
     * separated by newlines.
     */
    private fun joinParaphrases(): String {
        val explains = vocInfoModel?.vocInfo?.payload?.explains as Array<String>
        var paraphrases: String = ""

        if (explains != null) {
            var count: Int = 0;

            // at most the first five entries, skipping purely numeric ones
            for (explain in explains) {
                // count goes up for every entry examined, including skipped numeric ones. Example:
                // [a, 12, b, c, d, e] examines a, 12, b, c and d and yields a, b, c and d on four
                // lines.
                if (count == 5) {
                    break
                }

                if (!TextUtils.isDigitsOnly(explain)) {
                    if (!TextUtils.isDigitsOnly(paraphrases)) {
                        paraphrases += "\n" + explain;
                    } else {
                        paraphrases += explain;
                    }
                }

                count++;

            }
        }


        return paraphrases;
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the view cache along with the view, so no cached views outlive it.
        clearViewCache()
    }

    override fun clearViewCache() {
        cachedViews?.clear()
    }
}
