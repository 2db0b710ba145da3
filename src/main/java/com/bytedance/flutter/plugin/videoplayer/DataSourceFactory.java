/*
 * Declares how a video id becomes the f_2 used for preloading.
 */
package com.bytedance.flutter.plugin.videoplayer;

import com.ss.ttvideoengine.f_2;

public interface DataSourceFactory {
    f_2 createDataSource(String videoId);
}
