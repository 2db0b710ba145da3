package com.lanvatia.media;

import com.lanvatia.core.OnErrorListener;

/**
 * 回放状态控制器
 */
public interface MediaController extends OnErrorListener {
	/**
	 * 播放器准备完成
	 * @param durationMillis 音频时长(单位：ms)
	 */
	void onPrepared(long durationMillis);

	/**
	 * 播放状态变化
	 * @param state 0 表示已停止
	 */
	void notifyState(int state);
}
