/*
 * Launch entry that shows a consent dialog with two clickable links on the first install launch,
 * and otherwise forwards straight to FlutterMainActivity. Confirming clears the first-launch flag,
 * runs AppInitializer's early then late init, and forwards; exiting finishes the activity.
 * Forwarding copies the incoming data URI and extras, so deep links and shortcuts reach the
 * Flutter page.
 */
package com.gallarix.feed

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.m.b
import com.gallarix.framework.app.AppInfo
import com.gallarix.ed.webview.ed_webview.WebActivity
import java.util.Locale

/**
 * 启动页
 */
class MainActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.gallarix.feed.MainActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // 首次启动先弹出隐私政策弹窗
        if (MainApplication.getInstance()!!.isFirstInstallLaunch()) {
            b.b()
            showPrivacyDialog(this)
        } else {
            launchFlutterPage()
        }
        ActivityAgent.onTrace("com.gallarix.feed.MainActivity", "onCreate", false)
    }

    private fun launchFlutterPage() {
        val targetIntent = Intent(this, FlutterMainActivity::class.java)
        // Both data and extras are copied, so a shortcut or deep link survives the hop.
        if (getIntent()?.getData() != null) {
            targetIntent.setData(getIntent().getData())
        }

        if (getIntent()?.getExtras() != null) {
            targetIntent.replaceExtras(getIntent())
        }
        // Brings an existing FlutterMainActivity forward instead of stacking another. finish()
        // keeps this activity out of the back stack.
        targetIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        startActivity(targetIntent)
        finish()
    }

    private fun showPrivacyDialog(context: Context) {
        //构建第一段
        var text: SpannableStringBuilder =
            SpannableStringBuilder(getString(R.string.permission_dialog_content_link_message_head))

        //拼接第二段 - 隐私政策，包含文字和点击事件实现
        var targetLength: Int = text.length
        // targetLength and endLength bracket just the appended link text. For example, a
        // 10-character head plus a 4-character link gives a span over [10, 14).
        // EXCLUSIVE_EXCLUSIVE stops later appends from extending it.
        text.append(getString(R.string.permission_dialog_privacy_policy))
        var endLength: Int = text.length
        var privacyPolicyColor: Int = getResources().getColor(R.color.cornflower)
        text.setSpan(
            ForegroundColorSpan(privacyPolicyColor),
            targetLength,
            endLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //文字颜色
        var privacyPolicyClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebActivity(buildPrivacyPolicyUrl())
            }

            /**
             * 使用链接颜色并去掉下划线
             */
            override fun updateDrawState(ds: TextPaint) {
                // super is not called, so the only styling is the link color without an underline.
                ds.setColor(ds.linkColor)
                ds.setUnderlineText(false)
            }
        } //点击事件
        text.setSpan(privacyPolicyClick, targetLength, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        //拼接第三段 - 和
        text.append(getString(R.string.permission_dialog_content_and))

        //拼接第四段 - 用户协议，包含文字和点击事件实现
        targetLength = text.length
        text.append(getString(R.string.permission_dialog_user_protocol))
        endLength = text.length
        text.setSpan(
            ForegroundColorSpan(
                getResources().getColor(R.color.cornflower)
            ), targetLength, endLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        ) //文字颜色
        var userAgreementClick: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebActivity(buildUserAgreementUrl())
            }

            /**
             * 使用链接颜色并去掉下划线
             */
            override fun updateDrawState(ds: TextPaint) {
                ds.setColor(ds.linkColor)
                ds.setUnderlineText(false)
            }
        } //点击事件

        text.setSpan(
            userAgreementClick,
            targetLength,
            endLength,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //拼接第五段
        text.append(getString(R.string.permission_dialog_content_link_message_end))

        //隐私政策弹窗
        var dialog: Dialog? = null
        // The listeners below capture `dialog` while it is still null. It is assigned before
        // show(), so the listeners never see null when clicked.
        var view: View = LayoutInflater.from(context)
            .inflate(R.layout.alert_first_launch_permission_dialog, null)

        // 权限说明内容，含有链接，需要添加该属性，否则链接没有点击事件
        var messageView = view.findViewById<TextView>(R.id.privacy_message)
        messageView.text = text
        // The transparent highlight hides the tap background on the links. LinkMovementMethod is
        // what delivers clicks to the ClickableSpans.
        messageView.highlightColor = getResources().getColor(android.R.color.transparent)
        if (messageView.movementMethod !is LinkMovementMethod) {
            messageView.movementMethod = LinkMovementMethod.getInstance()
        }

        // 确认按钮
        var confirmButton = view.findViewById<TextView>(R.id.normal_single_button)
        confirmButton.visibility = View.VISIBLE
        confirmButton.setOnClickListener {
            dialog?.dismiss()
            //启动App,并且初始化
            startAppAfterConsent()
        }

        // 退出按钮
        view.findViewById<TextView>(R.id.exit_button).setOnClickListener {
            dialog?.dismiss()
            finish()
        }

        // Touching outside and pressing back are both disabled below, so the user must choose
        // confirm or exit.
        dialog = Dialog(this)
        dialog.setContentView(view)
        //去掉窗体的背景图片
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent)
        //点击外部不消失
        dialog.setCanceledOnTouchOutside(false)
        //点击返回键不消失
        dialog.setCancelable(false)
        dialog.show()

    }

    private fun startAppAfterConsent() {
        // The flag is cleared before initialization, and initEarly must run before initLate.
        MainApplication.getInstance()?.setFirstInstallLaunch(false)
        //初始化
        AppInitializer.initEarly(MainApplication.getInstance()!!, true)
        AppInitializer.initLate(MainApplication.getInstance()!!, true)
        //跳转到首页
        launchFlutterPage()
    }

    private fun openWebActivity(url: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("web_url", url)
        intent.putExtra(
            "userAgent",
            "openvideo/" + AppInfo.getInstance().getAid() + " (android)"
        )
        // NEW_TASK is added because the web page opens on top of the consent dialog.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun buildPrivacyPolicyUrl(): String {
        return buildUrlWithParams("https://f.app.example/m/private_v3")
    }

    private fun buildUserAgreementUrl(): String {
        return buildUrlWithParams("https://f.app.example/m/service_v2")
    }

    /**
     * 加上一些通用的参数拼接
     */
    private fun buildUrlWithParams(url: String): String {
        // Common query parameters are appended to the URL. os_version is omitted when empty and
        // cut to 10 characters, so a 14-character release string keeps only its first 10. Any
        // exception returns the URL without parameters.
        try {
            var builder: Uri.Builder = Uri.parse(url).buildUpon()
            builder.appendQueryParameter("aid", "" + AppInfo.getInstance().getAid())
            builder.appendQueryParameter("version_code", "" + AppInfo.getInstance().getVersionCode())
            builder.appendQueryParameter("update_version_code", "" + AppInfo.getInstance().getUpdateVersionCode())
            builder.appendQueryParameter("manifest_version_code", "" + AppInfo.getInstance().getManifestVersionCode())
            builder.appendQueryParameter("channel", "" + AppInfo.getInstance().getChannel())
            builder.appendQueryParameter("device_type", "" + Build.MODEL)
            builder.appendQueryParameter("device_brand", "" + Build.BRAND)
            builder.appendQueryParameter("language", "" + Locale.getDefault().language)
            builder.appendQueryParameter("os_api", "" + Build.VERSION.SDK_INT)
            var osVersion: String? = Build.VERSION.RELEASE
            if (osVersion != null && osVersion.length > 0) {
                if (osVersion.length > 10) {
                    osVersion = osVersion.substring(0, 10)
                }
                builder.appendQueryParameter("os_version", osVersion)
            }
            return builder.toString()
        } catch (e: Throwable) {
        }
        return url
    }


    override fun onResume() {
        ActivityAgent.onTrace("com.gallarix.feed.MainActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.gallarix.feed.MainActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.gallarix.feed.MainActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
        ActivityAgent.onTrace("com.gallarix.feed.MainActivity", "onWindowFocusChanged", false)
    }
}
