package com.lanvatia.cube.pattern;

/**
 * 输入音频格式
 */
public enum AudioType {
	wav
}
