package com.alvabex.common.videocore.core.videocontroller.base;

/**
 * @file IBaseVideoController
 * @brief Base Video Controller Interface
 * @language Java
 */
public interface IBaseVideoController<T>
{
	public enum VideoRenderMode
	{
		RENDER_MODE_AUTO_FIT,
		RENDER_MODE_FILL_CONTAINER,
		RENDER_MODE_FIXWH_FILL_CONTAINER
	}
}
