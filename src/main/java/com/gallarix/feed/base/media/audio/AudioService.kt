/*
 * Runs the audio player as a media browser service. It builds a PlaybackManager over an
 * AudioPlayback, wraps it in a MediaSessionCompat whose callback is the manager's sessionCallback,
 * and hands the session token to connecting browsers. State, metadata and repeat mode come back
 * from the manager through the ServiceCallback methods into the session, and a stop also ends
 * foreground mode. Start intents can pause playback or carry media button events, and teardown
 * finishes playback before the session is released.
 */
package com.gallarix.feed.base.media.audio

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.os.RemoteException
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaBrowserServiceCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaButtonReceiver
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import com.gallarix.feed.R
import com.gallarix.feed.base.media.MediaNotificationManager

class AudioService : MediaBrowserServiceCompat(),
        PlaybackManager.ServiceCallback {

    private lateinit var mPlaybackManager: PlaybackManager
    private lateinit var mMediaSessionCompat: MediaSessionCompat

    private lateinit var mNotificationMgr: MediaNotificationManager

    override fun onCreate() {
        super.onCreate()
        val playback = AudioPlayback(this)
        // The manager must exist before initMediaSession, which takes its sessionCallback.
        mPlaybackManager = PlaybackManager(this, this, playback)
        initMediaSession()

        try {
            mNotificationMgr = MediaNotificationManager(this)
            mNotificationMgr.register()
        } catch (e: RemoteException) {
            // A failure here aborts service creation rather than running without a notification
            // manager.
            throw IllegalStateException("Could not create a MediaNotificationManager", e)
        }

    }

    override fun onStartCommand(startIntent: Intent?, startFlags: Int, startId: Int): Int {
        // A null intent, as on a sticky restart, is ignored.
        startIntent?.run {
            val action = this.action
            val command = this.getStringExtra("CMD_NAME")
            // Only CMD_PAUSE is acted on under ACTION_CMD and other commands do nothing; any other
            // action goes to MediaButtonReceiver, which routes media button key events to the
            // session.
            if (ACTION_CMD == action) {
                if (CMD_PAUSE == command) {
                    mPlaybackManager.handlePauseRequest()
                }
            } else {
                MediaButtonReceiver.handleIntent(mMediaSessionCompat, this)
            }
        }

        return START_STICKY
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        // Closing the app's task asks the service to stop itself.
        stopSelf()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The final stopped state is published while the session is still alive.
        mPlaybackManager.handleFinishRequest()
        mNotificationMgr.unregister()
        mMediaSessionCompat.release()
    }

    override fun onLoadChildren(parentId: String, result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {

        // Every browse request gets null, so no children are listed.
        result.sendResult(null)
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot? {
        //  只允许同一个app 访问
        return if (TextUtils.equals(clientPackageName, packageName)) {
            // Same-package callers get a root whose id is the app name; returning null refuses the
            // connection.
            MediaBrowserServiceCompat.BrowserRoot(getString(R.string.app_name), null)
        } else null
    }

    override fun onPlaybackStopped() {
        mMediaSessionCompat.isActive = false
        // Passing true also removes the notification.
        stopForeground(true)
    }

    override fun onPlaybackStateChanged(newState: PlaybackStateCompat) {
        mMediaSessionCompat.setPlaybackState(newState)
    }

    override fun onMetadataChanged(metadata: MediaMetadataCompat) {
        mMediaSessionCompat.setMetadata(metadata)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
        mMediaSessionCompat.setRepeatMode(repeatMode)
    }

    private fun initMediaSession() {
        val mbrName = ComponentName(applicationContext, MediaButtonReceiver::class.java)
        mMediaSessionCompat = MediaSessionCompat(applicationContext, "OL_AudioService", mbrName, null)
        mMediaSessionCompat.apply {
            this.setCallback(mPlaybackManager.sessionCallback)
            this.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS or MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS)
            this.setRepeatMode(mPlaybackManager.getSpeedStatus())

            val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.setClass(this@AudioService, MediaButtonReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(this@AudioService, 0, intent, 0)
            this.setMediaButtonReceiver(pendingIntent)

            // A new session has no state yet: it publishes an empty one (STATE_NONE).
            onPlaybackStateChanged(controller.playbackState ?: PlaybackStateCompat.Builder().build())
        }
        // Publishing the token is what lets browser clients reach this session's controller.
        sessionToken = mMediaSessionCompat.sessionToken
    }

    companion object {

        /**
         * Matched in onStartCommand; the command itself travels in the "CMD_NAME" extra.
         */
        const val ACTION_CMD = "com.gallarix.feed.ACTION_CMD"
        const val CMD_PAUSE = "CMD_PAUSE"
    }
}
