/*
 * Empty bodies for the progress, size and buffering callbacks, so a subclass only has to write
 * onPaused, onCompleted, onError, onFirstFrameRendered and onPlaying.
 */
package com.gallarix.base.video;

import java.util.List;

public abstract class PlayerListenerAdapter implements PlayerListener {
    @Override
    public void onProgressChanged(List<List<Integer>> progressRange) {

    }

    @Override
    public void onVideoSizeChanged(int width, int height) {

    }

    @Override
    public void onBufferingStart() {

    }

    @Override
    public void onBufferingEnd() {

    }
}
