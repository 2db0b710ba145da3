package com.alvabex.common.videocore.core.videocontroller.base;

import com.alvabex.common.videocore.a.CoreConfig;
import com.alvabex.common.videocore.core.context.VideoDataContext;

/**
 * A video controller as VideoDataContextRef keeps it: its configuration and its data.
 */
public interface VideoController {
    CoreConfig.Config getCoreConfig();

    VideoDataContext getVideoDataContext();
}
