/*
 * Native callback for evaluation results: each message, whatever its error value, is wrapped with
 * its user data in a Message2 and offered to the task with a 1000 ms timeout.
 */
package com.lanvatia.core;

import com.lanvatia.AIEngine;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.output.Message2;

import java.util.concurrent.TimeUnit;

/**
 * 评测回调
 */
class EvalCallback implements AIEngine.aiengine_callback {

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
    EvalCallback(CoreExecutor executor, Assignment task) {
        this.executor = executor;
        this.task = task;
    }

    public int run(byte[] message, int error, byte[] userdata, int userdataLen) {
        if (task != null) {
            Message2 msg = new Message2(message, userdata, userdataLen, task);
            task.offerMessage(msg, 1000L, TimeUnit.MILLISECONDS);
        }
        // Returns 0 whether or not the offer succeeded; without a task the message is dropped.
        return 0;
    }

}
