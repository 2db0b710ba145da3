package com.lanvatia.media;

import com.lanvatia.core.OnErrorListener;

/**
 * 录音数据回调
 */
public interface RecordCallback extends OnErrorListener {
	/**
	 * 实时音量(dB)
	 */
	void onRealTimeVolume(double volume);

	/**
	 * 录到的音频数据, 16kHz 16bit 单声道 PCM
	 */
	void callback(byte[] audio, int offset, int len);

	/**
	 * 文件输入已全部读完
	 */
	void onRecordFileEnd();
}
