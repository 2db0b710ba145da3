package com.alvabex.common.videocore.core.state;

/**
 * @file PlayerState
 * @brief 播放器状态
 * @language Java
 */
public class PlayerState
{
	private static final Object lock = new Object();
	
	public enum State {
		STOPPED,
		PLAYING,
		PAUSED,
		ERROR
	};

	private static State currentState = State.STOPPED;
}
