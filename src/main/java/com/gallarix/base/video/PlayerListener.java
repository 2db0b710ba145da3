/*
 * Callbacks that VideoPlayerImpl fires on engine events; onPlaying gets the current wall-clock
 * time and onProgressChanged gets a single [0, end] range.
 */
package com.gallarix.base.video;

import java.util.List;

public interface PlayerListener {
    void onPaused();

    void onCompleted();

    void onError(String errorMessage);

    void onFirstFrameRendered();

    void onPlaying(long playedTime);

    void onProgressChanged(List<List<Integer>> progressRange);

    void onBufferingStart();

    void onBufferingEnd();

    void onVideoSizeChanged(int width, int height);
}
