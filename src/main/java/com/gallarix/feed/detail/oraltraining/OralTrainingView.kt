/*
 * A RelativeLayout that lets the user play a subtitle line's original audio, record themselves
 * reading its source text, have that recording scored by the speech engine, and replay their own
 * recording. setSubtitle must be called after inflation: it registers a reset listener with
 * OralAudioManager, binds the click handlers and shows any stored result. A record tap asks for
 * RECORD_AUDIO, PermissionCallback starts recording, and LaunchCallback passes the engine reply to
 * handleLaunchResult, which saves the scores through OralResultRepository and redraws them via
 * loadResult. The flags launching, recording (original audio playing) and playing (own recording
 * playing) are shared by every handler, and each handler clears the others before it starts its
 * own action.
 */
package com.gallarix.feed.detail.oraltraining

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.gallarix.base.network.NetworkUtils
import com.lanvatia.core.CoreService
import com.lanvatia.core.CoreType
import com.lanvatia.core.OnLaunchProcessListener
import com.lanvatia.cube.assignment.SingleRequest
import com.lanvatia.cube.assignment.request.EvalRequest
import com.lanvatia.cube.output.Reply
import com.lanvatia.cube.output.ResultHolder
import com.lanvatia.cube.pattern.Rank
import com.lanvatia.cube.util.errorcode.ErrorCodes.ErrorInfo
import com.gallarix.base.oral.OralResultRepository
import com.gallarix.base.oral.SpanHighlighter
import com.gallarix.base.toast.ToastUtils
import com.gallarix.base.utility.ViewUtils
import com.gallarix.feed.R
import com.gallarix.feed.model.nano.Subtitle
import com.gallarix.feed.utility.LottieUtils
import com.gallarix.framework.app.LauncherApplicationAgent
import com.ss.android.agilelogger.AgileLogger
import com.ss.android.common.app.permission.PermissionsManager
import com.ss.android.common.app.permission.PermissionCallback as PermissionsResultAction
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * 口语训练视图：
 * 绑定播放原音，录制音频，播放录音，打分这些方法
 */

class OralTrainingView : RelativeLayout {
  /**
   * Views are looked up in onFinishInflate and stay null until then, so every access uses a safe
   * call.
   */
  private var enTextView: TextView? = null
  private var cnTextView: TextView? = null
  private var recordAudioImage: ImageView? = null
  private var originAudioView: LottieAnimationView? = null
  private var playMyAudioImage: ImageView? = null
  private var testResultLayout: View? = null
  private var fluencyView: TextView? = null
  private var accuracyView: TextView? = null
  private var integrityView: TextView? = null

  private var recordWaveContainer: View? = null
  private var recordWaveView: LottieAnimationView? = null
  private var clickListener: OralClickListener? = null
  //正在录音状态
  private var launching = false
  private var subtitle: Subtitle? = null
  /**
   * Normalized source text, filled lazily by loadCachedContent and cleared by setSubtitle so a new
   * subtitle recomputes it.
   */
  private var cachedContent: String? = null
  //我的录音正在播放中
  private var playing = false
  //原音正在播放中
  private var recording = false

  constructor(context: Context?) : super(context)
  constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
  constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

  override fun onFinishInflate() {
    super.onFinishInflate()
    enTextView = findViewById(R.id.detail_main_point_en_textView)
    cnTextView = findViewById(R.id.detail_main_point_cn_textView)
    recordAudioImage = findViewById(R.id.record_audio_img)
    originAudioView = findViewById(R.id.origin_audio_img)
    playMyAudioImage = findViewById(R.id.play_my_audio_img)
    testResultLayout = findViewById(R.id.test_result_layout)
    fluencyView = findViewById(R.id.test_fluency)
    accuracyView = findViewById(R.id.test_accuracy)
    integrityView = findViewById(R.id.test_integrity)

    recordWaveContainer = findViewById(R.id.record_wave_container)
    recordWaveView = findViewById(R.id.record_wave)
  }

  /**
   * 设置字幕，展示标题，并绑定所有的listener
   */
  fun setSubtitle(subTitle: Subtitle?) {
    this.subtitle = subTitle
    cachedContent = null
    // The storage key is vid, or focusSourceDisplay when vid is null; resetRecording, loadResult
    // and the record handler derive the same key so a saved result is found again.
    val vid = subtitle?.vid ?: subtitle?.focusSourceDisplay
    if (!TextUtils.isEmpty(vid)) {
      // ResetCallback holds this view only weakly, so the manager's listener does not keep it
      // alive.
      OralAudioManager.addListener(vid, ResetCallback(this))
    }
    bindRecordClick()
    bindOriginAudioClick()
    bindPlayClick()
    // Runs last so the text, scores and play button reflect any result already stored for this
    // key.
    loadResult()
  }

  /**
   * 停止播放并重置录音
   * **/
  fun resetRecording() {
    // Undoes setSubtitle's registration, removing the listener under the same key.
    OralAudioManager.stopPlaying()
    val vid = subtitle?.vid ?: subtitle?.focusSourceDisplay
    if (!vid.isNullOrEmpty()) {
      OralAudioManager.removeListener(vid)
    }
    stopRecording()
  }

  private fun bindOriginAudioClick() {
    originAudioView?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        //原音正在播放中，停止播放
        if (recording) {
          recording = false
          OralAudioManager.stopPlaying()
          LottieUtils.stop(originAudioView)
          return
        }
        //我的录音停止播放
        playing = false
        playMyAudioImage?.run {
          if (isEnabled) setImageResource(R.mipmap.detail_my_audio_ready)
          else setImageResource(R.mipmap.detail_my_audio_not_ready)
        }
        clickListener?.onOriginAudioClick()
        LottieUtils.play(originAudioView)

        // Ends any recording in progress before playback starts; the flag is set afterwards so the
        // next tap takes the stop branch above.
        stopRecording()
        recording = true
        OralAudioManager.playOrigin(subtitle?.vid)
      }
    })
  }

  private fun bindPlayClick() {
    playMyAudioImage?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        // The button is enabled only when loadResult found a stored result, so taps on a disabled
        // button do nothing.
        if (playMyAudioImage!!.isEnabled) {
          if (playing) {
            playing = false
            OralAudioManager.stopPlaying()
            playMyAudioImage?.run {
              setImageResource(R.mipmap.detail_my_audio_ready)
            }
          } else {
            recording = false
            LottieUtils.stop(originAudioView)
            clickListener?.onPlayMyAudioClick()
            stopRecording()
            // voiceUrl is empty when nothing is stored; then playing stays false and only the
            // stops above take effect.
            if (!TextUtils.isEmpty(voiceUrl)) {
              playing = true
              playMyAudioImage?.run {
                setImageResource(R.mipmap.detail_my_audio_playing)
              }
              // 开始播放我的录音
              OralAudioManager.playVoice(voiceUrl)
            }
          }
        }
      }
    })
  }

  private fun bindRecordClick() {
    recordAudioImage?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        // Checks run in order: network, then engine, then the in-progress guard, each showing its
        // toast or returning before any state changes.
        if (!NetworkUtils.isNetworkAvailable(context)) {
          ToastUtils.show(context, R.string.no_network_available)
          return
        }
        if (OralAudioManager.getEngine() == null) {
          ToastUtils.show(context, R.string.engine_is_not_available)
          return
        }
        if (launching) { // 已经在录音中，不处理再次点击
          return
        }

        resetState()
        clickListener?.onRecordClick()
        recording = false
        playing = false
        OralAudioManager.stopPlaying()
        stopRecording()

        // Recording starts only when focusSourceDisplay is non-null; the id falls back to it when
        // vid is null, matching the key loadResult queries, and the content is the normalized
        // text.
        subtitle?.focusSourceDisplay?.run {
          requestRecordPermission(subtitle?.vid ?: this, loadCachedContent()!!)
        }
      }
    })
    // Tapping the wave animation stops the recording early, as the timeout would.
    recordWaveView?.setOnClickListener(object : OnClickListener {
      override fun onClick(v: View?) {
        stopRecording()
      }
    })
  }

  /**
   * Clears launching and cancels the pending timeout, so a timer left from an earlier recording
   * cannot stop a later one.
   */
  private fun stopRecording() {
    launching = false
    LauncherApplicationAgent.getMainHandler()
        .removeCallbacks(timeoutTask)

    hideWave()
    /** 停止录音 */
    OralAudioManager.stopRecord()
  }

  private fun requestRecordPermission(id: String, content: String) {
    // Requires the view's context to resolve to an activity; the callback carries id and content
    // on to startRecording.
    PermissionsManager.getInstance()
        .requestPermissions(ViewUtils.getActivity(this)!!, arrayOf("android.permission.RECORD_AUDIO"), PermissionCallback(this, id, content))
  }

  private fun startRecording(id: String, content: String) {
    showWave()

    // Rank is set to rank100, matching the 100 that loadResult passes to SpanHighlighter.
    val params = SingleRequest(true, CoreType.en_pred_score, content, false)
    val request: EvalRequest = params.requestPayload
    request.rank = Rank.rank100
    params.isSoundIntensityEnabled = true

    // launching is set only after recordStart returns, and the 60_000 ms timeout is posted so
    // stopRecording runs after one minute unless stopRecording removes it first.
    CoreService.getInstance().recordStart(context, OralAudioManager.getEngine(), params, LaunchCallback(this, id, content))
    launching = true
    // 超时后停止录音
    LauncherApplicationAgent.getMainHandler().postDelayed(timeoutTask, timeoutMs)

  }

  /** 在主线程中保存打分结果和录音文件并刷新展示 */
  private fun handleLaunchResult(
    i: Int,
    result: Reply?,
    record: ResultHolder?,
    id: String,
    content: String
  ) {
    // Posting to the main handler keeps the view updates and the save on the main thread whichever
    // thread calls onAfterLaunch.
    LauncherApplicationAgent.getMainHandler().post(object : Runnable {
      override fun run() {
        stopRecording()
        try {
          AgileLogger.log(logTag, "jsonResult : ${result?.json}")
          AgileLogger.log(logTag, "recordFilePath : ${record?.recordDir?.absolutePath}")

          // Expects a "result" object holding fluency, pron and integrity strings plus a details
          // array; a missing key throws and is caught below, so nothing is saved and the display
          // stays as it was.
          val contentJson = JSONObject(result?.json).getJSONObject("result")
          // loadResult later shows p1, p2 and p3 as fluency, accuracy and integrity, in the same
          // order as the three scores passed here.
          OralResultRepository.getInstance()
              .save(
                  context,
                  id,
                  contentJson.getString("fluency"),
                  contentJson.getString("pron"),
                  contentJson.getString("integrity"),
                  "",
                  contentJson.getJSONArray("details"),
                  record?.recordDir?.absolutePath
              )

          // The display is redrawn from the repository, so fresh and previously stored results go
          // through one path.
          loadResult()

        } catch (throwable: Throwable) {
          throwable.printStackTrace()
        }
      }
    })
  }

  private fun loadResult() {
    try {
      val context = context

      val res = OralResultRepository.getInstance().query(context, subtitle?.vid ?: subtitle?.focusSourceDisplay)
      if (res != null) {

        //加载自己录制
        val spanText = SpannableStringBuilder(loadCachedContent())
        try {
          SpanHighlighter.highlight(res.getJSONArray("content"), loadCachedContent(), 100, spanText)
        } catch (exception: Exception) {
          // Partial spans from the failed highlight are cleared before the fallback highlighter
          // runs on the same inputs.
          exception.printStackTrace()
          spanText.clearSpans()
          SpanHighlighter.highlightFallback(res.getJSONArray("content"), loadCachedContent(), 100, spanText)
        }
        cnTextView?.text = subtitle?.target
        enTextView?.text = spanText

        testResultLayout?.visibility = VISIBLE
        fluencyView?.text = context?.getString(R.string.test_fluency_text, res.getString("p1"))
        accuracyView?.text = context?.getString(R.string.test_accuracy_text, res.getString("p2"))
        integrityView?.text = context?.getString(R.string.test_integrity_text, res.getString("p3"))

        playMyAudioImage?.isEnabled = true
        // voiceUrl is assigned only here and in the empty branch below, which gates the play
        // handler.
        voiceUrl = res.getString("voice_url")
        playMyAudioImage?.setImageResource(R.mipmap.detail_my_audio_ready)
        clickListener?.onResultShown()

      } else {
        //加载默认
        cnTextView?.text = subtitle?.target
        enTextView?.text = subtitle?.focusSourceDisplay

        // Without a stored result the scores are hidden, the play button is disabled and voiceUrl
        // is cleared.
        testResultLayout?.visibility = GONE
        playMyAudioImage?.isEnabled = false
        playMyAudioImage?.setImageResource(R.mipmap.detail_my_audio_not_ready)
        voiceUrl = ""
      }
    } catch (throwable: Throwable) {
    }
  }

  private fun showWave() {
    recordWaveContainer?.visibility = VISIBLE
    LottieUtils.play(recordWaveView)
  }

  private fun hideWave() {
    // The visibility check skips stopping the animation when the wave is already hidden, since
    // stopRecording runs on every tap and result.
    if (recordWaveContainer?.visibility == VISIBLE) {
      recordWaveContainer?.visibility = GONE
      LottieUtils.stop(recordWaveView)
    }
  }

  private fun loadCachedContent(): String? {
    // An empty normalized result is recomputed on each call because the check is on emptiness, not
    // null.
    if (TextUtils.isEmpty(cachedContent)) {
      cachedContent = SpanHighlighter.normalize(subtitle?.focusSourceDisplay)
    }
    return cachedContent
  }

  /**
   * 停止一切播放，重置播放状态
   */
  private fun resetState() {
    recording = false
    playing = false

    LottieUtils.stop(originAudioView)
    playMyAudioImage?.run {
      if (isEnabled) setImageResource(R.mipmap.detail_my_audio_ready)
      else setImageResource(R.mipmap.detail_my_audio_not_ready)
    }
  }

  private val logTag = "OralTraining"
  private val timeoutMs = 60_000L
  /**
   * A single Runnable instance lets removeCallbacks cancel exactly the one that was posted.
   */
  private var timeoutTask: Runnable = Runnable { stopRecording() }// stop recording on timeout

  private class ResetCallback(view: OralTrainingView) : OralAudioManager.ResetListener {
    private val viewRef: WeakReference<OralTrainingView>? = WeakReference<OralTrainingView>(view)

    /** 重置OralTrainingView的播放状态 */
    override fun onReset() {
      viewRef?.get()?.resetState()
    }
  }


  /**
   * On grant, starts recording with the stored id and text if the view still exists; a denial does
   * nothing.
   */
  class PermissionCallback(oralView: OralTrainingView, id: String, text: String) : PermissionsResultAction() {
    private var viewRef: WeakReference<OralTrainingView>? = WeakReference(oralView)
    private var contentId: String = id
    private var contentText: String = text

    override fun onDenied(s: String?) {
    }

    override fun onGranted() {
      viewRef?.get()?.startRecording(contentId, contentText)
    }
  }

  /**
   * Only onAfterLaunch reaches the view; errors are only logged here.
   */
  class LaunchCallback(
    oralView: OralTrainingView,
    id: String,
    content: String
  ) : OnLaunchProcessListener {
    private var viewRef: WeakReference<OralTrainingView>? = WeakReference(oralView)
    private var recordId: String = id
    private var recordText: String = content

    override fun onBeforeLaunch(i: Long) {
    }

    override fun onError(i: Int, error: ErrorInfo) {
      AgileLogger.log("OralTraining", "ErrorId : ${error.code}" + "Reason : ${error.detail}")
      AgileLogger.log("OralTraining", "Desc : ${error.description}" + "Suggest : ${error.suggestion}")
    }

    override fun onRealTimeVolume(d: Double) {
    }

    override fun onAfterLaunch(
      i: Int,
      result: Reply?,
      record: ResultHolder?
    ) {
      viewRef?.get()?.handleLaunchResult(i, result, record, recordId, recordText)
    }
  }

  private var voiceUrl = ""

  fun setClickListener(oralClickListener: OralClickListener) {
    this.clickListener = oralClickListener
  }

  /**
   * 取消录音
   */
  fun cancelRecording() {
    recording = false
    playing = false
    OralAudioManager.stopPlaying()
    stopRecording()
    resetState()
  }

}
