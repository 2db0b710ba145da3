/*
 * Runs a started, unbound service that can go to the foreground with a minimal notification and
 * opens LockScreenActivity when the screen turns off. Each onStartCommand registers the screen
 * receiver at most once. While the "isOpenNotification" preference reads "true", it also tries to
 * show the notification until a start with a non-null intent succeeds. On each screen-off the
 * receiver reads "isOpenLockScreen" and a permission check, and starts the activity only when both
 * allow it and the keyguard is not yet locked.
 */
package com.gallarix.feed.lockscreen

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.IBinder
import android.util.Log
import android.widget.RemoteViews
import com.bytedance.apm.util.k
import com.gallarix.base.util.BackgroundPermissionUtil
import com.gallarix.base.util.PreferenceHelper
import com.gallarix.base.util.rom.LockScreenSwitchChecker
import com.gallarix.feed.MainActivity
import com.gallarix.feed.R

class OpenLockScreenService : Service() {

    private val tag = OpenLockScreenService::class.java.simpleName


    /**
     * Set in onCreate, and every preference read in this service goes through it; a null value
     * makes the "true" comparisons fail.
     */
    var settings: PreferenceHelper? = null
        private set

    override fun onCreate() {

        super.onCreate()
        settings = PreferenceHelper.getInstance(this@OpenLockScreenService)
        k.b(tag, "onCreate")
    }


    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    /**
     * Stays false when the intent is null or showing the notification throws, so a later start
     * tries again.
     */
    private var foregroundStarted = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        registerScreenReceiver()

        // A missing preference defaults to "true", so the notification is shown unless the
        // preference holds some other value.
        val isOpenNotification = settings?.getString("isOpenNotification", "true")
        if (!foregroundStarted && "true" == isOpenNotification) {
            try {
                showForegroundNotification(intent)
                foregroundStarted = intent != null
            } catch (ex: Throwable) {
                ex.printStackTrace()
                k.a(tag, "开启通知栏失败：" + ex.message)
            }

        }
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onDestroy() {

        super.onDestroy()
        try {
            unregisterReceiver(mLockScreenReceiver)
        } catch (ignore: Throwable) {
            k.a(tag, "Receiver not registered")
        }

    }

    @SuppressLint("WrongConstant")
    private fun showForegroundNotification(intent: Intent?) {
        // With no intent nothing is shown, which is why onStartCommand leaves foregroundStarted
        // false in that case.
        intent ?: return

        val builder = Notification.Builder(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name and must match the setChannelId call below;
            // minimum importance applies to everything posted on it.
            val channel = NotificationChannel(packageName, "word", NotificationManager.IMPORTANCE_MIN)
            channel.enableLights(true)
            channel.lightColor = Color.RED
            channel.setShowBadge(false)
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            notificationManager.createNotificationChannel(channel)
            builder.setChannelId(packageName)
        } else {
            // Versions before O set notification priority instead of channel importance.
            builder.setPriority(Notification.PRIORITY_MIN)
        }

        val remoteViews = RemoteViews(packageName, R.layout.notification_lock_screen)

        // A tap anywhere on the layout opens the main intent, while the rl_setting view opens the
        // settings intent.
        remoteViews.setOnClickPendingIntent(R.id.notificationLayout, createMainPendingIntent())
        remoteViews.setOnClickPendingIntent(R.id.rl_setting, createSettingsPendingIntent())

        builder.setTicker("Nature").setSmallIcon(R.mipmap.ic_launcher).build()

        builder.setContent(remoteViews)

        val notification = builder.build()
        // FLAG_NO_CLEAR keeps the notification from being removed by a clear-all.
        notification.flags = notification.flags or Notification.FLAG_NO_CLEAR

        startForeground(123, notification)
    }

    /**
     * Request code 0 keeps this PendingIntent separate from the settings one, which uses 1, so
     * FLAG_UPDATE_CURRENT on one does not replace the other.
     */
    private fun createMainPendingIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        intent.data = Uri.parse("olschema1638://search?source=push")
        intent.action = "android.intent.action.MAIN"
        intent.addCategory("android.intent.category.LAUNCHER")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.setPackage(null)
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun createSettingsPendingIntent(): PendingIntent {
        val intent = Intent(this, MainActivity::class.java)
        val uriString = "olschema1638://setting?"
        val uri = Uri.parse(uriString)
        intent.data = uri
        intent.action = "android.intent.action.MAIN"
        intent.addCategory("android.intent.category.LAUNCHER")
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.setPackage(null)
        return PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private val mLockScreenReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            Log.d(tag, " onReceive:$intent")

            when (intent.action) {

                // 锁屏事件
                Intent.ACTION_SCREEN_OFF -> try {
                    // Defaults to "false", so the lock screen opens only when this preference is
                    // on and LockScreenSwitchChecker reports the permission.
                    val isOpenLockScreen = settings?.getString("isOpenLockScreen", "false")
                    val isLockScreenEnabled = LockScreenSwitchChecker.hasLockScreenPermission(context)
                    if (("true" == isOpenLockScreen) && isLockScreenEnabled) {
                        // Launches only while the keyguard is not yet locked. NEW_TASK is needed
                        // to start an activity from a service context, and EXCLUDE_FROM_RECENTS
                        // keeps the screen out of the recents list.
                        if (!BackgroundPermissionUtil.isKeyguardLocked(context)) {
                            val lockScreenIntent = Intent(context, LockScreenActivity::class.java)
                            lockScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                            startActivity(lockScreenIntent)
                        }
                    }
                } catch (t: Throwable) {
                    // A failure to start the activity is logged and swallowed, so the receiver
                    // stays registered and handles the next event.
                    Log.d(tag, " startActivity   RuntimeException error  error  error :")
                }

            }

        }
    }

    private var receiverRegistered = false

    private fun registerScreenReceiver() {
        // Repeated onStartCommand calls register the receiver only once; the guard is never reset.
        if (receiverRegistered) return
        receiverRegistered = true
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(mLockScreenReceiver, filter)
    }
}
