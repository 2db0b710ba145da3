/*
 * Recorder contract shared by AIRecorder and FileRecorder: start, stop, listener, wait-on-stop,
 * interrupt reset.
 */
package com.lanvatia.media;

import java.io.File;

public interface Recorder {
	int start(File recordFile, RecordCallback callback);

	int stop();

	void setListener(RecordListener listener);

	void setWaitOnStop(boolean waitOnStop);

	boolean isRecording();

	void clearInterrupt();
}
