/*
 * A runner that starts speech synthesis through CoreService.coreDelegate with the stored engine,
 * request config, result config and listener. Unlike the recording runner, it keeps the engine in
 * this class and does not pass it to AssignmentRunner. run() logs and starts synthesis, while
 * poll() logs and then removes the finished assignment from the service queue. The Android log
 * lines here are written whatever the debug flag says.
 */
package com.lanvatia.core;

import android.content.Context;
import android.util.Log;

import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunner;
import com.lanvatia.cube.assignment.SingleRequest;
import com.lanvatia.cube.assignment.StringPair;
import com.lanvatia.cube.util.logger.Logger;

class SynthTask extends AssignmentRunner {

    final Context context;
    final Engine engine;
    final OnSyntheProcessListener listener;
    final SingleRequest config;
    final StringPair resultConfig;
    final String appName;
    final String moduleName;
    final String invokedFileName;

    final CoreService coreService;

    SynthTask(CoreService service, Assignment assignment,
              String appName, String moduleName, String invokedFileName, Context context, Engine engine,
              SingleRequest config, OnSyntheProcessListener listener, StringPair resultConfig) {
        super(assignment);

        coreService = service;

        this.appName = appName;
        this.moduleName = moduleName;
        this.invokedFileName = invokedFileName;
        this.context = context;
        this.engine = engine;
        this.config = config;
        this.listener = listener;
        this.resultConfig = resultConfig;
    }

    @Override
    public void poll() {

        Log.i("CoreService", "synth assignment runnable poll " + coreService.peekAssignment());

        // The line number is read from the frame at CoreService.medStackIndex of the current
        // thread's stack and placed in the tag as (file:line).
        StackTraceElement element = Thread.currentThread().getStackTrace()[coreService.medStackIndex];
        int lineNumber = element.getLineNumber();
        String prefix = appName + "." + moduleName;
        String suffix = "(" + invokedFileName + ":" + lineNumber + ")";
        String msg = "  syn assignment polled, assignment is " + getAssignment();
        Logger.debug(null, prefix + suffix + msg);

        // pollAssignment is called last, so the peeked assignment logged above is the one being
        // removed.
        coreService.pollAssignment();
    }

    @Override
    public void run() {

        Log.i("CoreService", "synth assignment runnable run");

        StackTraceElement element = Thread.currentThread().getStackTrace()[coreService.medStackIndex];
        int lineNumber = element.getLineNumber();
        String prefix = appName + "." + moduleName;
        String suffix = "(" + invokedFileName + ":" + lineNumber + ")";
        String msg = "  syn assignment runnable running, assignment is " + getAssignment();
        Logger.info(null, prefix + suffix + msg);

        // run() returns nothing, so callers learn about synthesis only through listener, which is
        // handed to coreDelegate along with both configs.
        coreService.coreDelegate.startSynthesis(context,
                engine,
                config,
                listener,
                resultConfig);
    }
}
