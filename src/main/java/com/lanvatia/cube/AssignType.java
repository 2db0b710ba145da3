package com.lanvatia.cube;

/**
 * 任务类型：录音评测、重评、回放、合成
 */
public enum AssignType {
	score, redo, play, syn
}
