package com.alvabex.common.videocore.core.context;

/**
 * The data a video controller plays from; VideoDataContextRef looks a controller's up by its exact class.
 */
public interface VideoDataContext {
}
