/*
 * Recorder whose capture runs in a FileRecordTask thread; this class holds the state that task is
 * given (file, callback, buffer, outputFile and the recording flag) and starts, stops and resets
 * it.
 */
package com.lanvatia.media;

import android.util.Log;

import com.lanvatia.EngineConfig;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class FileRecorder implements Recorder {

	RandomAccessFile outputFile;
	volatile boolean recording;
	private Thread recordThread;
	RecordListener listener;
	private int bufferSize;
	private EngineConfig config;
	private boolean waitOnStop;
	private CountDownLatch stopLatch;
	byte[] buffer;
	File file;
	RecordCallback callback;

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		// Sizes below 128 are raised to 128.
		this.bufferSize = Math.max(bufferSize, 128);
	}

	public EngineConfig getConfig() {
		if (this.config == null) {
			// Fetched lazily from the EngineConfig singleton on first use.
			this.config = EngineConfig.getInstance();
		}
		return this.config;
	}

	public FileRecorder() {
        this.setBufferSize(1024);
        // buffer is allocated once here, from the 1024 default.
        this.buffer = new byte[this.getBufferSize()];
	}

	@Override
	public void setListener(RecordListener lis) {
		this.listener = lis;
	}

	public boolean isWaitOnStop() {
		return this.waitOnStop;
	}

	@Override
	public void setWaitOnStop(boolean waitOnStop) {
		this.waitOnStop = waitOnStop;
	}

	@Override
	public boolean isRecording() {
		return this.recording;
	}

	@Override
	public int start(File recordFile, RecordCallback callback) {
		if (this.getConfig().isDebugEnable()) {
			Log.d("FileRecorder", "FileRecorder start");
		}

		if (this.isRecording()) {
			return 0;
		}

		// Closes any output file left open by an earlier run before the new file and callback are
		// stored.
		this.clearInterrupt();
		this.file = recordFile;
		this.callback = callback;
		this.recordThread = new Thread(new FileRecordTask(this));
		this.recordThread.start();
		// Yields up to 0x7fff (32767) times waiting for the recording flag, and returns 0 whether
		// or not it became true.
		int count = 0x7fff;
		while (true) {
			if (this.recording || count == 0) {
				return 0;
			}

			Thread.yield();
			--count;
		}
	}

	@Override
	public int stop() {
		if (this.isRecording()) {
			try {
				if (this.isWaitOnStop()) {
					this.stopLatch = new CountDownLatch(1);
				}

				// Clears the flag and waits for the record thread to end, then, if waitOnStop,
				// waits up to one second on the latch; any exception gives -1.
				this.recording = false;
				this.recordThread.join();
				if (this.isWaitOnStop()) {
					this.stopLatch.await(1000L, TimeUnit.MILLISECONDS);
				}

				return 0;
			} catch (Exception ex) {
			}

			return -1;
		} else {
			return 0;
		}
	}

	@Override
	public void clearInterrupt() {
		// Does nothing when no output file is open; a failed close still clears recording but
		// keeps the other fields.
		if (this.outputFile != null) {
			try {
				this.recording = false;
				this.outputFile.close();
				this.outputFile = null;
				this.file = null;
				this.callback = null;
			} catch (IOException ex) {
				this.recording = false;
			}

		}
	}
}
