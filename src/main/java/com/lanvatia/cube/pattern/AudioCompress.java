package com.lanvatia.cube.pattern;

/**
 * 音频压缩方式
 */
public enum AudioCompress {
	speex
}
