package com.gallarix.feed.base.media;

import com.ss.ttvideoengine.v;

/**
 * A player of lesson audio items, told to PlaybackManager through its PlaybackListener. States are
 * PlaybackStateCompat's.
 */
public interface Playback {

    void setPlaybackListener(PlaybackListener listener);

    /** Plays the item: from where it was paused when it is the current one, else from its start. */
    void play(LessonCellPlayItem item);

    void seekTo(long position);

    int getState();

    void setSpeed(float speed);

    float getSpeed();

    boolean isPlaying();

    void pause();

    void stop();

    /** Milliseconds played of the current item, pauses not counted. */
    int getPlayedTime();

    boolean isCompleted();

    long getDuration();

    long getCurrentPosition();

    boolean isPrepared();

    boolean isInterrupted();

    interface PlaybackListener {
        void onItemCompleted();

        void onPlayerStateChanged(v playerEngine, int playbackState);

        void onPlaybackError(String error);
    }
}
