package com.lanvatia.cube.output;

import java.io.File;

/**
 * 评测录音文件
 */
public class ResultHolder {
	private final File recordFile;

	public ResultHolder(File recordFile) {
		this.recordFile = recordFile;
	}

	/**
	 * The recording itself, despite the name.
	 */
	public File getRecordDir() {
		return recordFile;
	}

	/**
	 * The recording's path, which the app hands on as "recordFile".
	 */
	@Override
	public String toString() {
		return recordFile == null ? null : recordFile.getAbsolutePath();
	}
}
