/*
 * Handle returned by VideoPlayerManager.createPlayer for starting and releasing one player.
 */
package com.gallarix.base.video;

public interface VideoPlayer {
    void play();

    void release();
}
