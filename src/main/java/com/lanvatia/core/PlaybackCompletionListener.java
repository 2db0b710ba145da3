/*
 * MediaPlayer completion handler that logs the completion with the class, method and file name
 * captured when it was built, then releases the task.
 */
package com.lanvatia.core;

import android.media.MediaPlayer;

import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.util.logger.Logger;

/**
 * 播放完成回调
 * <p>
 * 播放完成时结束任务
 */
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    final String className;

    final String methodName;

    final String fileName;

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
    PlaybackCompletionListener(CoreExecutor executor,
                               String className, String methodName, String fileName, Assignment task) {
        this.executor = executor;
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.task = task;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only the line number is read at completion time, from the current stack at the
        // executor's index; the class, method and file come from construction.
        int lineNum = Thread.currentThread().getStackTrace()[executor.medStackIndex]
                .getLineNumber();
        String sign = className + "." + methodName;
        String location = "(" + fileName + ":" + lineNum + ")";
        Logger.info(null, sign + location + " media player complete.");
        task.release();
    }
}
