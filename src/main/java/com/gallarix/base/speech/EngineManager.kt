package com.gallarix.base.speech

import android.Manifest
import android.content.Context
import com.lanvatia.core.CoreService
import com.lanvatia.core.CoreType
import com.lanvatia.core.Engine
import com.lanvatia.core.OnCreateProcessListener
import com.lanvatia.core.OnLaunchProcessListener
import com.lanvatia.cube.pattern.Rank
import com.gallarix.base.lanvatia.CoreEngineManager
import com.gallarix.framework.utils.ActivityStackHelper
import com.gallarix.feed.MainApplication
import com.ss.android.agilelogger.ALog
import com.ss.android.common.app.permission.f
import com.ss.android.common.app.permission.g

/**
 * Holds one shared speech engine; warmUp creates it lazily, and scheduleRelease destroys it after
 * IDLE_TIMEOUT_MS without a new warmUp.
 */
object EngineManager {
    var engine: Engine? = null
    private val lock = Any()
    private var initializing = false
    // 已释放时，之后创建完成的引擎会被直接销毁
    private var released = false
    private val stopRunnable = Runnable { releaseEngine() }
    private val IDLE_TIMEOUT_MS = 30_000L
    private val TAG = "OralTraining"

    fun warmUp() {
        // Clearing released and cancelling the pending release keeps an engine that finishes
        // creating from being destroyed when it arrives.
        released = false
        MainApplication.getMainHandler()?.removeCallbacks(stopRunnable)
        // initializing blocks a second initCore while one is in flight; both listener callbacks
        // reset it.
        if (!initializing && engine == null) {
            initializing = true
            CoreEngineManager.getInstance().initCore(
                MainApplication.getInstance(),
                EngineCreateListener()
            )
        }
    }

    fun stopRecording() {
        ALog.b("stopEngine:", engine?.isRunning.toString())
        if (engine?.isRunning() == true) {
            CoreService.getInstance().recordStop(engine)
        }
    }

    /**
     * engine is nulled under lock before destroy, and released stays set, so an engine whose
     * creation completes later is destroyed by EngineCreateListener instead of kept.
     */
    private fun releaseEngine() {
        try {
            synchronized(lock) {
                released = true
                val e = engine
                engine = null
                e?.destory()
            }
        } catch (t: Throwable) {
            com.bytedance.article.common.a.c.a.a(t)
        }
    }

    /**
     * Removing first means each call restarts the 30 s countdown instead of queuing a second
     * release.
     */
    fun scheduleRelease() {
        MainApplication.getMainHandler()?.removeCallbacks(stopRunnable)
        MainApplication.getMainHandler()?.postDelayed(stopRunnable, IDLE_TIMEOUT_MS)
    }

    fun requestRecordPermission(action: g) {
        f.a().a(
            ActivityStackHelper.getInstance().getTopActivity(),
            arrayOf(Manifest.permission.RECORD_AUDIO),
            action
        )
    }

    fun startRecording(text: String, onLaunchProcessListener: OnLaunchProcessListener) {
        // With no engine yet, this call only starts creation and returns; nothing is recorded, so
        // the caller has to call again once the engine exists.
        if (engine == null) {
            warmUp()
            return
        }
        f.a().a(
            ActivityStackHelper.getInstance().getTopActivity(),
            arrayOf(Manifest.permission.RECORD_AUDIO),
            RecordPermissionAction(text, onLaunchProcessListener)
        )
    }

    fun launchRecording(context: Context, text: String, onLaunchProcessListener: OnLaunchProcessListener) {
        val request = com.lanvatia.cube.assignment.SingleRequest(true, CoreType.en_pred_score, text, false)
        val payload = request.requestPayload
        payload.rank = Rank.rank100
        request.isSoundIntensityEnabled = true
        CoreService.getInstance().recordStart(
            context,
            engine,
            request,
            onLaunchProcessListener
        )
    }

    private class RecordPermissionAction(
        private val text: String,
        private val listener: OnLaunchProcessListener,
    ) : g() {
        override fun onGranted() {
            launchRecording(MainApplication.getInstance()!!, text, listener)
        }

        /**
         * Denial does nothing; recording simply never starts.
         */
        override fun onDenied(permission: String?) {}
    }

    private class EngineCreateListener : OnCreateProcessListener {
        override fun onCompletion(errno: Int, engine: Engine?) {
            ALog.c(TAG, "$errno complete result")
            synchronized(lock) {
                if (released) {
                    engine?.destory()
                } else {
                    EngineManager.engine = engine
                }
            }
            initializing = false
        }

        override fun onError(errno: Int, errorMsg: com.lanvatia.cube.util.errorcode.ErrorCodes.ErrorInfo) {
            ALog.c(TAG, "$errno error result$errorMsg")
            initializing = false
        }
    }
}
