package com.lanvatia.media;

/**
 * 录音状态回调
 */
public interface RecordListener {
	void onStart();

	void onStop();
}
