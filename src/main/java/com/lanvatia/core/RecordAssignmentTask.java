/*
 * An assignment runner that starts a recording through CoreService.coreDelegate, using the engine
 * given to the AssignmentRunner superclass and the service's shared recorder. run() logs, starts
 * recording, then copies the assignment's record directory into CoreService.recordDir. poll()
 * removes the finished assignment from the service queue, first logging the head of that queue
 * when debug output is on. Log lines carry the app, module and invoking file names plus the line
 * of the stack frame at CoreService.medStackIndex.
 */
package com.lanvatia.core;

import android.content.Context;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunner;
import com.lanvatia.cube.assignment.SingleRequest;
import com.lanvatia.cube.assignment.StringPair;
import com.lanvatia.cube.output.ResultHolder;
import com.lanvatia.cube.util.logger.Logger;

class RecordAssignmentTask extends AssignmentRunner {

    final Context context;
    final String appName;
    final String moduleName;
    final String invokedFileName;
    final OnLaunchProcessListener listener;
    final SingleRequest recordConfig;
    final StringPair resultConfig;

    final CoreService coreService;

    RecordAssignmentTask(CoreService service, Assignment assignment, Engine engine,
                         String appName, String moduleName, String invokedFileName, Context context,
                         SingleRequest recordConfig, OnLaunchProcessListener listener, StringPair resultConfig) {
        super(assignment, engine);

        coreService = service;

        this.appName = appName;
        this.moduleName = moduleName;
        this.invokedFileName = invokedFileName;
        this.context = context;
        this.recordConfig = recordConfig;
        this.listener = listener;
        this.resultConfig = resultConfig;
    }

    @Override
    public void poll() {

        if (EngineConfig.getInstance().isDebugEnable()) {
            // The peek happens before pollAssignment, so the debug line names the assignment about
            // to be removed.
            Log.d("CoreService", "finish assignment " + coreService.peekAssignment());
        }

        coreService.pollAssignment();

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StackTraceElement element = elements[coreService.medStackIndex];
        int lineNumber = element.getLineNumber();
        String prefix = appName + "." + moduleName;
        String suffix = "(" + invokedFileName + ":" + lineNumber + ")";
        String msg = " record assignment polled, assignment is " + getAssignment();
        Logger.info(null, prefix + suffix + msg);
    }

    @Override
    public void run() {

        // The logged line number comes from the frame at medStackIndex of the current thread's
        // stack, so it depends on how deeply run() is called.
        StackTraceElement element = Thread.currentThread().getStackTrace()[coreService.medStackIndex];
        int lineNumber = element.getLineNumber();
        String prefix = appName + "." + moduleName;
        String suffix = "(" + invokedFileName + ":" + lineNumber + ")";
        String msg = " record assignment runnable runing, assignment is " + getAssignment();
        Logger.info(null, prefix + suffix + msg);

        coreService.coreDelegate.startRecording(context,
                getEngine(),
                recordConfig,
                listener,
                coreService.recorder,
                resultConfig);

        // recordDir is updated only after startRecording returns. It stays unchanged when there is
        // no assignment or the assignment has no output listener.
        if (getAssignment() != null) {
            ResultHolder resultHolder = getAssignment().getOutputListener();
            if (resultHolder != null) {
                coreService.recordDir = resultHolder.getRecordDir();
            }
        }
    }

}
