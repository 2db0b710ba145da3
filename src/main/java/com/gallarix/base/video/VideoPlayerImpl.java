/*
 * Wraps one engine instance per player. A play method for the source kind creates the engine on
 * first use through the manager's player factory, attaches a PlaybackEventListener and passes it
 * the source; play() and release() then drive it. The listener turns the engine's state,
 * buffering, first-frame, size and error callbacks into PlayerListener calls. It holds back a
 * buffering percentage while player.m() is still 0. release() also removes the player from the
 * manager's list, and the released flag lets the engine's k() call run at most once.
 */
package com.gallarix.base.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;

import com.ss.ttvideoengine.v;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class VideoPlayerImpl implements VideoPlayer {
    /**
     * Application context from the manager, used to build the engine and open assets.
     */
    private Context context;
    /**
     * Id assigned by the manager; release() and the lifecycle observer find this player in the
     * manager's list by this value.
     */
    public int playerId;
    private boolean prepared = false;
    private boolean released = false;
    private String currentVideoId;
    private PlayerListener listener;
    /**
     * Null until the first prepare call, so play() works only after one of the play methods has
     * run.
     */
    private v player;

    VideoPlayerImpl(Context context, int playerId, PlayerListener playerListener) {
        this.context = context;
        this.playerId = playerId;
        this.listener = playerListener;
    }

    /**
     * Creates the engine at most once; later calls return early, so a second play call reuses the
     * first engine and its listener.
     */
    void prepare(String vid) {
        if (player != null) {
            return;
        }

        player = VideoPlayerManager.getInstance().getPlayerFactory().createPlayer(context, vid);
        // Attached once together with the engine, so every later event goes through the same
        // PlaybackEventListener and its pending buffering state.
        player.a(new PlaybackEventListener());
    }

    /**
     * The key is opened as an Android asset file descriptor, and the engine gets the descriptor
     * with its start offset and declared length because the asset sits inside the package file. If
     * openFd fails, the method returns with the engine created but given no source.
     */
    void playAsset(String key) {
        prepare(key);

        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(key);
            player.a(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
        } catch (IOException e) {
            return;
        }
    }

    void playFile(String localPath) {
        prepare(localPath);
        player.b(localPath);
    }

    /**
     * Applies three integer settings through b(int, int) before giving the engine the id and a
     * data source that the manager's factory builds from that id.
     */
    void playVideoId(String videoId) {
        prepare(videoId);

        currentVideoId = videoId;
        player.b(160, 1);
        player.b(21, 1);
        player.b(416, 0);
        player.a(videoId);
        player.a(VideoPlayerManager.getInstance().getDataSourceFactory().createDataSource(videoId));
    }

    @Override
    public void play() {
        player.h();
    }

    /**
     * Removes itself from the manager's list on every call, then calls k() on the engine only the
     * first time. A player released before any engine exists is just marked released.
     */
    @Override
    public void release() {
        VideoPlayerManager.getInstance().removePlayer(playerId);
        if (released) {
            return;
        }

        if (player != null) {
            player.k();
        }
        released = true;
    }

    /**
     * Each override calls super first, and every PlayerListener call is skipped when listener is
     * null.
     */
    private class PlaybackEventListener extends com.bytedance.flutter.plugin.videoplayer.NoOpPlayerListener {
        /**
         * A value of -1 means nothing is pending; otherwise it is a percentage that arrived while
         * player.m() returned 0, kept until b(engine) fires.
         */
        private int pendingBufferingPercent = -1;

        /**
         * Sends a held percentage once, then clears it. Only values above 0 are flushed, so a held
         * 0 is dropped.
         */
        @Override
        public void b(v engine) {
            super.b(engine);
            if (pendingBufferingPercent > 0) {
                sendBufferingUpdate(pendingBufferingPercent);
                pendingBufferingPercent = -1;
            }
        }

        /**
         * Reports the single range [0, percent % of player.m()]. For example, percent 40 with m()
         * at 250000 gives [0, 100000]. The multiply happens before the divide.
         */
        private void sendBufferingUpdate(int percent) {
            if (listener != null) {
                List<Integer> range = Arrays.asList(0, (percent * player.m() / 100));
                List<List<Integer>> progressRange = Collections.singletonList(range);
                listener.onProgressChanged(progressRange);
            }
        }

        /**
         * State 0 becomes onPaused, 1 becomes onPlaying with System.currentTimeMillis(), 2 becomes
         * onCompleted, and any other value becomes onError naming it. For example, state 3 sends
         * "error playbackState = 3".
         */
        @Override
        public void a(v engine, int state) {
            super.a(engine, state);

            if (listener != null) {
                switch (state) {
                    case 0:
                        listener.onPaused();
                        break;
                    case 1:
                        listener.onPlaying(System.currentTimeMillis());
                        break;
                    case 2:
                        listener.onCompleted();
                        break;
                    default:
                        listener.onError("error playbackState = " + state);
                        break;
                }
            }
        }

        /**
         * State 1 ends buffering and 2 starts it; any other value is ignored.
         */
        @Override
        public void b(v engine, int state) {
            super.b(engine, state);

            if (listener != null) {
                switch (state) {
                    case 1:
                        if (listener != null) {
                            listener.onBufferingEnd();
                        }
                        break;
                    case 2:
                        if (listener != null) {
                            listener.onBufferingStart();
                        }
                        break;
                }
            }
        }

        @Override
        public void d(v engine) {
            super.d(engine);

            if (listener != null) {
                listener.onFirstFrameRendered();
            }
        }

        /**
         * Only passes the code to the superclass; the listener hears about errors through
         * a(playerError) instead.
         */
        @Override
        public void a(int errorCode) {
            super.a(errorCode);
        }

        /**
         * When player.m() is 0, the percent is held instead of sent, since the range end would
         * come out as 0. A later call with a nonzero m() discards the held value and sends the new
         * one. Example: 30 arrives while m() is 0, so it is held and then sent when b(engine)
         * fires.
         */
        @Override
        public void c(v engine, int percentNum) {
            super.c(engine, percentNum);
            if (listener != null) {
                if (player.m() == 0) {
                    pendingBufferingPercent = percentNum;
                } else {
                    pendingBufferingPercent = -1;
                    sendBufferingUpdate(percentNum);
                }
            }
        }

        @Override
        public void a(v engine, int width, int height) {
            super.a(engine, width, height);
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void a(com.ss.ttvideoengine.utils.b playerError) {
            super.a(playerError);
            if (listener != null) {
                listener.onError("Video player had error = " + playerError);
            }
        }
    }
}
