package com.bytedance.apm.file;

import android.content.Context;

import java.util.List;

/**
 * 文件查找器
 */
public interface FileFinder {

	/**
	 * @param dirName 目录名字
	 * @param startTime 起始时间
	 * @param endTime 结束时间
	 */
	public List<String> findFiles(Context aContext, String dirName, long startTime, long endTime);
}
