/*
 * A FrameLayout overlay that inflates one status layout and switches its children between a
 * loading spinner, an empty-data message, a caller-texted error, and no-network or server-error
 * pages with a retry button. Each show method sets the visibility of every child it uses, then
 * makes the whole view visible; hide() removes it. Retry and back clicks go to caller-supplied
 * Handler.Callback objects through small listener classes, each passing a null Message. By default
 * the view consumes every touch it receives.
 */
package com.gallarix.base.widget

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.gallarix.base.R

/**
 * 状态页：加载中、空数据、网络异常、服务异常
 */
class ExceptionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Child references are assigned once in init from the inflated layout, so every id must exist
     * in exception_view.
     */
    private var loadingProgressBar: ProgressBar
    private var errorImage: ImageView
    private var exceptionText: TextView
    private var descriptionText: TextView
    private var retryButton: TextView
    private var layoutView: View
    private var backImage: ImageView

    /**
     * When true, which is the default, dispatchTouchEvent reports each event as handled.
     */
    private var touchIntercept = true

    init {
        // attachToRoot is true, so the inflated layout becomes a child of this FrameLayout before
        // the lookups below.
        LayoutInflater.from(context).inflate(R.layout.exception_view, this, true)
        layoutView = findViewById(R.id.exception_layout)
        loadingProgressBar = findViewById(R.id.refresh_progressbar)
        errorImage = findViewById(R.id.error_view)
        exceptionText = findViewById(R.id.exception_text)
        retryButton = findViewById(R.id.retry_btn)
        backImage = findViewById(R.id.back)
        descriptionText = findViewById(R.id.description)
    }

    /**
     * Children get the event through super in both branches; only the returned value differs.
     * Returning true for ACTION_DOWN keeps the rest of the gesture here.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        return if (touchIntercept) {
            super.dispatchTouchEvent(event)
            true
        } else {
            super.dispatchTouchEvent(event)
        }
    }

    /**
     * Passing false makes dispatch return whatever the children report.
     */
    fun setTouchIntercept(touchIntercept: Boolean) {
        this.touchIntercept = touchIntercept
    }

    /**
     * Shows only the spinner. The back image keeps whatever visibility an earlier WithBack call
     * gave it.
     */
    fun showLoading() {
        retryButton.visibility = View.GONE
        exceptionText.visibility = View.GONE
        descriptionText.visibility = View.GONE
        errorImage.visibility = View.GONE
        loadingProgressBar.visibility = View.VISIBLE
        this.visibility = View.VISIBLE
    }

    /**
     * GONE, not INVISIBLE, so the view takes no layout space.
     */
    fun hide() {
        this.visibility = View.GONE
    }

    /**
     * Reuses showNoNet for texts and retry, then shows the back image; back clicks call
     * backListener, not retryListener.
     */
    fun showNoNetWithBack(retryListener: Handler.Callback?, backListener: Handler.Callback?) {
        showNoNet(retryListener)
        backImage.visibility = View.VISIBLE
        backImage.setOnClickListener(BackListener(backListener))
    }

    fun showServiceErrorWithBack(retryListener: Handler.Callback?, backListener: Handler.Callback?) {
        showServiceError(retryListener)
        backImage.visibility = View.VISIBLE
        backImage.setOnClickListener(BackWithRetryListener(backListener))
    }

    /**
     * The empty state has no retry button, so only the back action is wired.
     */
    fun showEmptyWithBack(backListener: Handler.Callback?) {
        showEmpty()
        backImage.visibility = View.VISIBLE
        backImage.setOnClickListener(EmptyDataBackListener(backListener))
    }

    /**
     * Uses the no-data image with the caller's text; description and retry are hidden, so no
     * action is offered.
     */
    fun showError(errorTips: String) {
        loadingProgressBar.visibility = View.GONE
        errorImage.visibility = View.VISIBLE
        errorImage.setImageDrawable(resources.getDrawable(R.drawable.error_no_data))
        exceptionText.visibility = View.VISIBLE
        exceptionText.text = errorTips
        descriptionText.visibility = View.GONE
        retryButton.visibility = View.GONE
        this.visibility = View.VISIBLE
    }

    /**
     * Each call replaces the retry button's listener, so only the latest retryListener fires. With
     * a null callback the button stays visible, but clicks do nothing.
     */
    fun showNoNet(retryListener: Handler.Callback?) {
        loadingProgressBar.visibility = View.GONE
        errorImage.visibility = View.VISIBLE
        errorImage.setImageDrawable(resources.getDrawable(R.drawable.error_no_net))
        exceptionText.visibility = View.VISIBLE
        exceptionText.text = "找不到网络方向了"
        descriptionText.visibility = View.VISIBLE
        descriptionText.text = "网络未连接，请检查网络设置"
        retryButton.visibility = View.VISIBLE
        retryButton.text = "点击重试"
        retryButton.setOnClickListener(NoNetRetryListener(retryListener))
        this.visibility = View.VISIBLE
    }

    /**
     * Shares the retry button with showNoNet, so the last show call owns its click listener.
     */
    fun showServiceError(retryListener: Handler.Callback?) {
        loadingProgressBar.visibility = View.GONE
        errorImage.visibility = View.VISIBLE
        errorImage.setImageDrawable(resources.getDrawable(R.drawable.error_service_error))
        exceptionText.visibility = View.VISIBLE
        exceptionText.text = "不巧，服务器开小差啦"
        descriptionText.visibility = View.VISIBLE
        descriptionText.text = "请点击按钮重试"
        retryButton.visibility = View.VISIBLE
        retryButton.text = "点击重试"
        retryButton.setOnClickListener(ServiceErrorRetryListener(retryListener))
        this.visibility = View.VISIBLE
    }

    /**
     * Same layout as showError, with a fixed message.
     */
    fun showEmpty() {
        loadingProgressBar.visibility = View.GONE
        errorImage.visibility = View.VISIBLE
        errorImage.setImageDrawable(resources.getDrawable(R.drawable.error_no_data))
        exceptionText.visibility = View.VISIBLE
        exceptionText.text = "呀，什么也没找到"
        descriptionText.visibility = View.GONE
        retryButton.visibility = View.GONE
        this.visibility = View.VISIBLE
    }

    /**
     * Calls handleMessage with a null Message, so receivers must not read it. The returned boolean
     * is ignored, and a null callback makes the click a no-op.
     */
    private class NoNetRetryListener internal constructor(private val callback: Handler.Callback?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.handleMessage(null)
        }
    }

    /**
     * Forwards clicks exactly like NoNetRetryListener; attached by showServiceError.
     */
    private class ServiceErrorRetryListener internal constructor(private val callback: Handler.Callback?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.handleMessage(null)
        }
    }

    /**
     * Same forwarding; attached to the back image by showEmptyWithBack.
     */
    private class EmptyDataBackListener internal constructor(private val callback: Handler.Callback?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.handleMessage(null)
        }
    }

    /**
     * Same forwarding; attached to the back image by showServiceErrorWithBack.
     */
    private class BackWithRetryListener internal constructor(private val callback: Handler.Callback?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.handleMessage(null)
        }
    }

    /**
     * Same forwarding; attached to the back image by showNoNetWithBack.
     */
    private class BackListener internal constructor(private val callback: Handler.Callback?) : View.OnClickListener {
        override fun onClick(view: View) {
            callback?.handleMessage(null)
        }
    }

}
