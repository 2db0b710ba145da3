package com.lanvatia.core;

import com.lanvatia.cube.output.Reply;
import com.lanvatia.cube.output.ResultHolder;

/**
 * 录音评测流程回调
 */
public interface OnLaunchProcessListener extends OnErrorListener {
	/**
	 * 录音开始前
	 * @param timeMillis 最长录音时长(单位：ms)
	 */
	void onBeforeLaunch(long timeMillis);

	/**
	 * 引擎返回结果
	 * @param resultCode 结果类型 {1:error, 2:vad, 3:sound, 4:segment, 5:evaluate}
	 * @param reply 引擎返回的json
	 * @param resultHolder 录音文件, 仅评测结果时有
	 */
	void onAfterLaunch(int resultCode, Reply reply, ResultHolder resultHolder);

	/**
	 * 实时音量
	 * @param volume 音量(dB)
	 */
	void onRealTimeVolume(double volume);
}
