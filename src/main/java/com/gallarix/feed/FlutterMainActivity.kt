/*
 * Hosts the Flutter UI and wires app services around its lifecycle. onCreate registers plugins and
 * the first-frame listener, then finishes early when the activity is not the task root; otherwise
 * it starts settings, update, shortcut, lock-screen and vocabulary-cache work. Deep-link URLs
 * reach `a.a().a` from the launch intent on the first frame, or from onNewIntent later. The
 * activity drives its own LifecycleRegistry from each callback, and the isDuplicateInstance flag
 * keeps a finished duplicate from detaching shared channel state in onDestroy.
 */
package com.gallarix.feed

import android.app.Activity
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.bytedance.apm.m.b
import com.bytedance.apm.util.k
import com.bytedance.driver.bdsmartrouter.a
import com.bytedance.ttnet.TTNetInit
import com.google.protobuf.nano.MessageNano
import com.gallarix.base.app.AppHelper
import com.gallarix.framework.app.AppInfo
import com.gallarix.base.network.ResponseCallback
import com.gallarix.base.ProjectModeManager
import com.gallarix.base.settings.SettingsManager
import com.gallarix.base.update.UpdateChecker
import com.gallarix.base.update.utils.ApkInstaller
import com.gallarix.base.util.PreferenceHelper
import com.gallarix.base.util.rom.LockScreenSwitchChecker
import com.gallarix.feed.lockscreen.LockScreenLauncher
import com.gallarix.feed.lockscreen.OpenLockScreenService
import com.gallarix.feed.lockscreen.VocabRemote
import com.gallarix.feed.proto.FeedResponse
import com.gallarix.feed.proto.GetVocsInScreenResponse
import com.gallarix.feed.plugin.EventChannelManager
import com.gallarix.feed.plugin.PluginsRegistrant
import com.ss.android.agilelogger.ALog
import com.ss.android.common.app.permission.f
import com.ss.android.common.applog.TeaAgent
import io.flutter.app.FlutterActivity
import io.flutter.app.FlutterActivityDelegate
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.view.FlutterView
import java.io.File

class FlutterMainActivity : FlutterActivity(), LifecycleOwner {
    private val logTag = "FlutterMainActivity";
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * Set only on the early-finish path in onCreate and read in onDestroy, so a duplicate that
     * never fully started leaves the shared EventChannelManager attached.
     */
    private var isDuplicateInstance = false

    // 用白色替换windows的背景图片
    private val hideWindowBackgroundTask = Runnable {
        // Posted one second after the first frame and removed again in onDestroy. It swaps the
        // window background for plain white; any failure is swallowed because the change is purely
        // visual.
        resources?.let {
            try {
                window?.apply {
                    setBackgroundDrawable(ColorDrawable(it.getColor(R.color.white)))
                }
            } catch (e: Throwable) {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onCreate", true)
        super.onCreate(savedInstanceState)
        // Reads the private `delegate` field of the superclass and then its `launchView` field by
        // name. If either lookup fails, the stack trace is printed and onCreate carries on without
        // the layout flags.
        try {
            val delegateField = javaClass.superclass.getDeclaredField("delegate")
            delegateField.isAccessible = true

            // 获取FlutterActivity的delegate对象
            val delegate = delegateField.get(this)

            if (delegate is FlutterActivityDelegate) {
                // 反射获取launchView字段
                val launchScreenView =
                    delegate.javaClass.getDeclaredField("launchView")
                launchScreenView.isAccessible = true

                // 获取launchView的值
                val launchScreenViewObj = launchScreenView.get(delegate)
                if (launchScreenViewObj is View) {
                    val splashView: View = launchScreenViewObj
                    // Lets the splash view lay out stable and extend under the navigation bar.
                    splashView.systemUiVisibility =
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // Plugins and the first-frame listener are registered before the duplicate check, so a
        // duplicate instance also attaches to EventChannelManager before it finishes.
        GeneratedPluginRegistrant.registerWith(this)
        PluginsRegistrant.registerAll(this)
        registerFirstFrameListener()
        // With the surface on top and a transparent pixel format, the window background shows
        // wherever Flutter has not yet drawn, until hideWindowBackgroundTask replaces it.
        flutterView.setZOrderOnTop(true)
        flutterView.holder.setFormat(PixelFormat.TRANSPARENT)
        // A second launch into an existing task finishes here. It skips ON_CREATE and every
        // startup call below.
        if (intent != null && !isTaskRoot) {//已存在task
            Log.e(logTag, "##### Finish MainActivity, isTaskRoot = false ####")
            isDuplicateInstance = true
            finish()
            ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onCreate", false)
            return
        }
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
        //初始化统计
        TeaAgent.onActivityCreate(this)
        //初始化Settings配置
        SettingsManager.getInstance().fetchSettings()
        //检查更新
        checkForUpdate()
        initPluginAttach()
        addDynamicShortcut()
        updateLockScreenState()
        cacheLockScreenVocabulary()
        ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onCreate", false)
    }

    /**
     * Both flags are stored as the strings "true"/"false" and default to "false" when missing. For
     * example, isOpenLockScreen "true" with no permission stops the service and does not relaunch
     * it.
     */
    private fun updateLockScreenState() {
        val preferenceHelper = PreferenceHelper.getInstance(this)
        val isOpenLockScreen = preferenceHelper.getString("isOpenLockScreen", "false")
        val isPermission = LockScreenSwitchChecker.hasLockScreenPermission(this)
        k.b(
            logTag,
            "saveSharedPreferences  isOpenLockScreen:$isOpenLockScreen    isPeimission:$isPermission"
        )
        // 一律先 结束服务
        stopService(Intent(this, OpenLockScreenService::class.java))
        // The service has already been stopped unconditionally, so it only runs again when the
        // flag and the permission both hold.
        val isLockScreenOn: Boolean = "true" == isOpenLockScreen
        if (isLockScreenOn && isPermission) {
            val isOpenNotification =
                preferenceHelper.getString("isOpenNotification", "false")

            val isShowNotification: Boolean = "true" == isOpenNotification

            LockScreenLauncher.startLockScreen(this, isShowNotification)
        }
    }

    //添加动态快捷链接逻辑
    private fun addDynamicShortcut() {
        // Dynamic shortcuts exist only from API 25. The fixed id means each launch updates the
        // same shortcut rather than adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            val shortcutManager = getSystemService(ShortcutManager::class.java)
            // The shortcut targets MainActivity, not this class, so it passes the first-launch
            // privacy check, and MainActivity then forwards its data URI here.
            val intent = Intent(this, MainActivity::class.java)
            intent.setData(Uri.parse("olschema1638://search?source=outer_click"))
            intent.setAction(Intent.ACTION_VIEW)
            // 创建动态快捷方式的信息
            val shortcutInfo: ShortcutInfo = ShortcutInfo.Builder(
                this,
                "dynamic_shortcut_1"
            )  // 动态快捷方式的id
                .setIcon(Icon.createWithResource(this, R.mipmap.search))
                .setShortLabel("查词")
                .setIntent(intent)
                .build()
            // 将动态快捷方式添加到系统中
            shortcutManager.addDynamicShortcuts(listOf(shortcutInfo))
        }
    }

    private fun initPluginAttach() {
        // `!!` throws if the application instance is null. The module is bound only when
        // isOnlineBuild() returns true and a module is registered.
        if (MainApplication.getInstance()!!
                .isOnlineBuild() && ProjectModeManager.getProjectModeModule() != null
        ) {

            ProjectModeManager.getProjectModeModule()!!.bindActivity(this)
        }
    }

    /**
     * 检查更新
     */
    fun checkForUpdate() {
        // Runs 2000 ms later on the main handler and is skipped if the activity is finishing by
        // then.
        AppHelper.getMainHandler().postDelayed({
            if (!isFinishing) {
                UpdateChecker.checkUpdate(this, false, true, null)
            }
        }, 2000)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 只有app的scheme时清空data
        if (intent != null) {
            val data = intent.data
            if (data != null) {
                val str = data.toString()
                // An intent carrying only the bare app scheme is stripped of data, so
                // handleNewIntent sees a null URL and routes nothing.
                if (str == "olschema1638" || str == "olschema1638://") {
                    intent.setData(null)
                }
            }
        }
        ALog.b("EventChannel", "onNewIntent targetUrl: " + intent?.data)
        handleNewIntent(intent)
    }

    private fun registerFirstFrameListener() {
        // Attaches before any frame is drawn, so the channel is ready when Flutter first renders.
        EventChannelManager.getInstance().attach(flutterView)

        flutterView.addFirstFrameListener(object : FlutterView.FirstFrameListener {
            override fun onFirstFrame() {
                val handler: Handler? = MainApplication.getMainHandler()
                if (handler != null) {
                    handler.postDelayed(hideWindowBackgroundTask, 1000 * 1)
                }

                // Reads the activity's launch intent, not a later one; URLs from later intents go
                // through handleNewIntent instead.
                val data = intent?.data
                val targetUrl = if (intent != null && data != null) data.toString() else null
                if (!targetUrl.isNullOrEmpty()) {
                    a.a().a(targetUrl)
                }

                // The MainApplication flag lets the cold-launch report fire once, even if several
                // instances reach a first frame.
                if (!MainApplication.isColdLaunchReported()) {
                    MainApplication.setColdLaunchReported(true)
                    reportColdLaunch()//冷启时长埋点
                }
            }
        })
    }

    private fun reportColdLaunch() {
        // Passes 1 when this is the first cold launch since the update version code changed,
        // otherwise 2. The call also updates the stored code.
        b.a(
            if (isFirstLaunchAfterInstall()) 1 else 2,
            FlutterMainActivity::class.java.getSimpleName(),
            20000
        )
    }

    /**
     * Has a side effect: it stores the current code. For example, stored 0 and current 123 writes
     * 123 and returns true, and the next call returns false.
     */
    private fun isFirstLaunchAfterInstall(): Boolean {
        val mPref = PreferenceHelper.getInstance(this)
        val mLastVersionCode: Int = mPref.getInt("last_first_install_cold_launch_code", 0)
        if (mLastVersionCode != AppInfo.getInstance().getUpdateVersionCode()) {
            mPref.put(
                "last_first_install_cold_launch_code",
                AppInfo.getInstance().getUpdateVersionCode()
            )
            return true
        }
        return false
    }

    private fun handleNewIntent(intent: Intent?) {
        val data = intent?.data
        val targetUrl = if (intent != null && data != null) data.toString() else null
        ALog.b("EventChannel", "handleNewIntent Flutter url: $targetUrl")
        if (!targetUrl.isNullOrEmpty()) {
            // The URL is cleared from this intent after hand-off, so a later read of the same
            // object does not route it twice.
            a.a().a(targetUrl)
            intent?.setData(null);
        }
    }

    /**
     * TeaAgent.onResume is paired with TeaAgent.onPause in onPause.
     */
    override fun onResume() {
        ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onResume", true)
        super.onResume()
        TTNetInit.a(this)
        TeaAgent.onResume(this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onResume", false)
    }

    override fun onStart() {
        super.onStart()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
    }

    override fun onPause() {
        super.onPause()
        TeaAgent.onPause(this)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onStop() {
        super.onStop()
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
    }

    override fun onDestroy() {
        super.onDestroy()
        val handler: Handler? = MainApplication.getMainHandler()
        if (handler != null) {
            handler.removeCallbacks(hideWindowBackgroundTask)
        }

        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)

        // Only the instance that fully started tears down the shared event channel and calls
        // `a.a().b()`.
        if (!isDuplicateInstance) {
            //清除事件通道
            EventChannelManager.getInstance().detach()
            //清除DeepLink Handler
            a.a().b()
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    private fun cacheLockScreenVocabulary() {
        VocabRemote.getVocsInScreen(object : ResponseCallback<GetVocsInScreenResponse?> {
            override fun onResult(
                resp: GetVocsInScreenResponse?,
                success: Boolean,
                t: Throwable?
            ) {
                // An error response, or a null or empty list, returns early and leaves the
                // previous cache untouched.
                if (resp?.hasError() == true) return

                val vocList: Array<FeedResponse>? = resp?.vocList
                if (vocList == null || vocList.isEmpty()) return

                k.b("LockScreenCacheData", "   vocList: " + vocList.size)

                val newList:ArrayList<String> = arrayListOf()
                vocList.asList().forEach {
                    // Each proto message is serialized to bytes and Base64-encoded with DEFAULT
                    // flags, so three messages become three strings stored under one key.
                    val bytes: ByteArray = Base64.encode(MessageNano.toByteArray(it), Base64.DEFAULT)
                    val encoded = String(bytes)
                    newList.add(encoded)
                }

                k.b("LockScreenCacheData", "   newList.size: " + newList.size)

                PreferenceHelper.getInstance(applicationContext)
                    .put("key_lock_screen_cache_data", newList)
            }
        })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Takes bits 8–15 of the request code. For example, 0x0105 gives 1 and is not forwarded,
        // while 5 gives 0 and is passed to `f.a().a`.
        val high = requestCode shr 8 and 0xff
        if (high == 0) {
            f.a().a(this, permissions, grantResults)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on RESULT_OK with request code 1123. From API 26 the APK at UpdateChecker's
        // path is installed only if the install-packages permission is now granted; exceptions are
        // swallowed.
        if (resultCode == Activity.RESULT_OK && requestCode == 1123) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (packageManager.canRequestPackageInstalls()) {
                        ApkInstaller.install(
                            this,
                            File(UpdateChecker.getApkPath(this))
                        )
                    }
                }
            } catch (throwable: Throwable) {

            }
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
        ActivityAgent.onTrace("com.gallarix.feed.FlutterMainActivity", "onWindowFocusChanged", false)
    }
}
