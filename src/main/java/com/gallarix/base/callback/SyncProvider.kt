package com.gallarix.base.callback

import android.content.Context

/**
 * What a launch host asks the app for when it syncs: whether sync is supported and ready, the time of
 * the last sync, a value by key, and a reset that brings the app's start screen forward.
 */
interface SyncProvider {
    fun isSyncSupported(context: Context): Boolean
    fun isSyncReady(context: Context): Boolean
    fun getSyncTime(): Long
    fun setSyncTime(ssoTimeSeconds: Long)
    fun resetSync()
    fun fetchSyncValue(key: String): String
}
