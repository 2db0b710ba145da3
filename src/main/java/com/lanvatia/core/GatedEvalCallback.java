/*
 * Delivers messages like EvalCallback, except that it drops them once the executor's recording
 * flag is set, which RecorderListener does for two recorder error codes.
 */
package com.lanvatia.core;

import com.lanvatia.AIEngine;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.output.Message2;

import java.util.concurrent.TimeUnit;

/**
 * 评测回调
 * <p>
 * 仅当执行器未被录音错误标记时, 才把消息投递给任务
 */
class GatedEvalCallback implements AIEngine.aiengine_callback {

	/**
	 * 该回调所属执行器
	 */
	final CoreExecutor executor;

	/**
	 * 局部上下文数据
	 */
	final Assignment task;

	/**
	 * 设置回调执行器
	 *
	 * @param executor 评测执行器
	 */
	GatedEvalCallback(CoreExecutor executor, Assignment task) {
		this.executor = executor;
		this.task = task;
	}

	public int run(byte[] message, int error, byte[] userdata, int userdataLen) {
		// A null task also drops the message; in every case the callback returns 0.
		if (!executor.recording && task != null) {
			Message2 msg = new Message2(message, userdata, userdataLen, task);
			task.offerMessage(msg, 1000L, TimeUnit.MILLISECONDS);
		}
		return 0;
	}
}
