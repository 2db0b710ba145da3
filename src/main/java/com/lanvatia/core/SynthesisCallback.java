/*
 * Native callback for synthesis. When the error value equals MODE_OFFLINE, chunks that carry data
 * are appended to the executor's shared synthBuffer. A chunk with zero length ends the stream: the
 * buffered bytes are written to the file from executor.createWavFile, and the listener is told the
 * outcome. Every other error value wraps the message in a Message2 and offers it to the task.
 */
package com.lanvatia.core;

import android.content.Context;
import android.util.Log;

import com.lanvatia.AIEngine;
import com.lanvatia.EngineApi;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.assignment.StringPair;
import com.lanvatia.cube.output.Message2;
import com.lanvatia.cube.output.OutputBuffer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * 合成回调
 */
class SynthesisCallback implements AIEngine.aiengine_callback {

    /**
     * 该回调所属执行器
     */
    final CoreExecutor executor;

    /**
     * 上下文
     */
    final Context context;

    /**
     * 合成参数
     */
    final StringPair synthParams;

    /**
     * 局部上下文数据
     */
    final Assignment task;

    /**
     * 合成通知句柄
     */
    final OnSyntheProcessListener listener;

    /**
     * 设置回调执行器
     */
    SynthesisCallback(CoreExecutor executor, Context context, StringPair synthParams, Assignment task
            , OnSyntheProcessListener listener) {
        this.executor = executor;
        this.context = context;
        this.synthParams = synthParams;
        this.task = task;
        this.listener = listener;
}

    /**
     * 音频数据先缓存, 数据结束时写入文件并通知; 其他消息投递给任务
     */
    public int run(byte[] message, int error, byte[] userdata, int userdataLen) {

        /* 离线体合成, 先缓存到内存, 再输出到文件 */
        if (error == EngineApi.MODE_OFFLINE) {

            // Logging in this callback is switched by the config's autoStop flag.
            if (executor.getConfig().isAutoStop()) {
                Log.d("CoreExecutor", "syn receive audio with id " + new String(message) + " " + userdataLen);
            }

            // A userdataLen of 0 marks the end; for example, chunks of 320 and 160 bytes followed
            // by 0 produce one 480-byte file.
            if (userdataLen == 0) {
                /*
                没有音频数据
				 */
                File outputFile = executor.createWavFile(context, message, synthParams);

                /* 挂载输出文件信息 */
                OutputBuffer outBuffer = new OutputBuffer(outputFile);
                // The output is attached before writing; the listener gets it once the write is done.
                task.setOutput(outBuffer);
                /*
                已终结
				 */
                byte[] data = executor.synthBuffer.toByteArray();
                int length = executor.synthBuffer.size();

                FileOutputStream out = null;
                try {
                    // FileOutputStream truncates an existing file, so the file holds only this
                    // buffer's bytes.
                    out = new FileOutputStream(outputFile);
                    out.write(data, 0, length);
                    out.flush();
                    out.close();
                    listener.onAfterSynthe(0, null, task.getOutput());
                } catch (Exception e) {
                    if (executor.getConfig().isAutoStop()) {
                        Log.e("CoreExecutor", "syn audio write error ", e);
                    }
                    // A write failure reports the error type 1 with no output, as an engine error does.
                    listener.onAfterSynthe(1, null, null);
                } finally {
                    // Covers writes that throw before the first close; closing a stream that is
                    // already closed does nothing.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            } else {
                executor.synthBuffer.write(userdata, 0, userdataLen);
            }

        } else {
            // Messages that are not offline audio take the same 1000 ms offer path as evaluation
            // results.
            Message2 msg = new Message2(message, userdata, userdataLen, task);
            task.offerMessage(msg, 1000L, TimeUnit.MILLISECONDS);
        }
        return 0;
    }
}
