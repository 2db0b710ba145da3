package com.gallarix.base.callback

import android.app.Activity
import android.content.Context
import com.gallarix.base.callback.SyncProvider

/**
 * Startup hook that receives the process name so startup work can differ per process.
 */
interface LaunchHost {
    fun startTask(app: Context, processName: String, isMainProcess: Boolean)
    fun setListener(listener: SyncProvider)
    fun bindActivity(lifecycle: Activity)
}
