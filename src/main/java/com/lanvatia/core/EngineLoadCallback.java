/*
 * Receives the result of the asynchronous engine load started by EngineLoadRunnable, reports it to
 * that runnable's listener and then logs it. On errno 0 the shared assignment queue in CoreService
 * is cleared and extras[0] is taken as the loaded Engine. On any other errno, extras[0] is taken
 * as the error info. Log lines are tagged with the app and module names, the invoking file name
 * and the line number of the stack frame at CoreService.medStackIndex.
 */
package com.lanvatia.core;

import com.lanvatia.core.mini.Core;
import com.lanvatia.cube.util.errorcode.ErrorCodes;
import com.lanvatia.cube.util.logger.Logger;

class EngineLoadCallback implements Core.Callback2 {

    final EngineLoadRunnable task;

    EngineLoadCallback(EngineLoadRunnable task) {

        this.task = task;
    }

    @Override
    public void onResult(final int errno, final Object... extras) {

        new StringBuilder();

        if (errno == 0) {

            // The queue is cleared before the listener runs, so anything the listener enqueues in
            // onCompletion is kept.
            task.coreService.assignmentQueue.clear();

            final Engine engine = (Engine) extras[0];

            task.listener.onCompletion(errno, engine);

            // medStackIndex must lie within the current thread's stack depth, or this throws
            // ArrayIndexOutOfBoundsException after the listener has already been notified.
            StackTraceElement element = Thread.currentThread().getStackTrace()[task.coreService.medStackIndex];
            int lineNumber = element.getLineNumber();
            final String prefix = task.appName + "." + task.moduleName;
            final String suffix = "(" + task.invokedFileName + ":" + lineNumber + ")";
            final String msg = " load engine successed, engine pointer is " + engine.getPointer();
            Logger.info(null, prefix + suffix + msg);

        } else {

            final ErrorCodes.ErrorInfo errorInfo = (ErrorCodes.ErrorInfo) extras[0];

            task.listener.onError(errno, errorInfo);

            StackTraceElement element = Thread.currentThread().getStackTrace()[task.coreService.medStackIndex];
            int lineNumber = element.getLineNumber();
            final String prefix = task.appName + "." + task.moduleName;
            final String suffix = "(" + task.invokedFileName + ":" + lineNumber + ")";
            final String msg = " load engine failed";
            Logger.error(null, prefix + suffix + msg);
        }
    }

}
