/*
 * Links recorder events to the engine and to the launch listener. Each audio chunk is fed to the
 * engine through EngineApi.feedEngine. An error is logged with the stored call site, two codes
 * also set the executor's recording flag, which makes GatedEvalCallback drop later results, and
 * every error is then passed to the listener if one is set. Volume updates go straight to the
 * listener, and the end of a recorded file starts RecordFileEndTask on a new thread.
 */
package com.lanvatia.core;

import android.util.Log;

import com.lanvatia.EngineApi;
import com.lanvatia.cube.util.errorcode.ErrorCodes.ErrorInfo;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.RecordCallback;

/**
 * 录音回调
 * <p>
 * 负责处理录音事件, 并把音频数据喂入引擎
 */
class RecorderListener implements RecordCallback {

    final String className;
    final String methodName;
    final String fileName;

    /**
     * 该回调所属执行器
     */
    final CoreExecutor executor;

    final Engine engine;

    /**
     * 评测通知句柄
     */
    final OnLaunchProcessListener listener;

    /**
     * 设置回调执行器
     *
     * @param executor 评测执行器
     */
    RecorderListener(CoreExecutor executor
            , String className, String methodName, String fileName, OnLaunchProcessListener listener, Engine engine) {
        this.executor = executor;
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.listener = listener;
        this.engine = engine;
    }

    /**
     * 操作异常回调
     *
     * @param code 错误码
     */
    @Override
    public void onError(int code, ErrorInfo errorInfo) {
        int lineNum = Thread.currentThread().getStackTrace()[executor.medStackIndex]
                .getLineNumber();
        String sign = className + "." + methodName;
        String location = "(" + fileName + ":" + lineNum + ")";
        String logMessage = " record assignment recorder error, " + errorInfo.getDescription();
        Logger.error(null, sign + location + logMessage);

        /**
         * 这两种录音错误时标记执行器
         */
        switch (code) {
            // Only these two codes set the flag, and nothing in this class clears it, so results
            // stay gated for this executor afterwards.
            case 923010:
            case 923011:
                executor.recording = true;
                break;

            default:
                // do nothing
        }

        // The flag is set before the listener learns of the error, so results that arrive while it
        // handles the error are already gated.
        if (listener != null) {
            listener.onError(code, errorInfo);
        }
    }

    /**
     * 实时音量回调
     *
     * @param volume 实时音量
     */
    @Override
    public void onRealTimeVolume(double volume) {
        listener.onRealTimeVolume(volume);
    }

    /**
     * 录音回调
     *
     * @param audio  音频数据
     * @param offset 数据的位置
     * @param len    数据的长度
     */
    @Override
    public void callback(byte[] audio, int offset, int len) {
        // Only audio and len reach the engine; offset is not used, and the returned value is
        // logged but not checked.
        int count = EngineApi.feedEngine(engine, audio, len);
        Log.d("sdk2_record", "recorder callback, engine feed " + count);
    }

    @Override
    public void onRecordFileEnd() {
        // A new thread means the recorder's callback thread does not wait for the end-of-file
        // work.
        new Thread(new RecordFileEndTask(this)).start();
    }
}
