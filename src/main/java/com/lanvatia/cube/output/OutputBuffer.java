package com.lanvatia.cube.output;

import java.io.File;

/**
 * 合成音频文件
 */
public class OutputBuffer {
	private final File file;

	public OutputBuffer(File file) {
		this.file = file;
	}
}
