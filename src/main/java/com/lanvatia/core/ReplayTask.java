/*
 * A runner that plays back a recorded audio file through the given MediaController by calling
 * CoreService.coreDelegate.replayStart. It is built without an engine and passes only the
 * assignment to AssignmentRunner. run() and poll() each log with the app, module and invoking file
 * names plus the line of the stack frame at CoreService.medStackIndex. poll() then removes the
 * finished assignment from the service queue.
 */
package com.lanvatia.core;

import android.content.Context;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunner;
import com.lanvatia.cube.util.logger.Logger;
import com.lanvatia.media.MediaController;

import java.io.File;

class ReplayTask extends AssignmentRunner {

    final Context context;
    final String appName;
    final String moduleName;
    final String invokedFileName;
    final File audioFile;
    final MediaController player;

    final CoreService coreService;

    ReplayTask(CoreService service,
               Assignment assignment,
               String appName,
               String moduleName,
               String invokedFileName,
               Context context,
               File audioFile,
               MediaController player) {
        super(assignment);

        coreService = service;

        this.appName = appName;
        this.moduleName = moduleName;
        this.invokedFileName = invokedFileName;
        this.context = context;
        this.audioFile = audioFile;
        this.player = player;
    }

    @Override
    public void poll() {

        // Android log output here depends on the debug flag, while the Logger calls below do not.
        if (EngineConfig.getInstance().isDebugEnable()) {
            Log.i("CoreService", "replay assignment runnable poll " + coreService.peekAssignment());
        }

        StackTraceElement element = Thread.currentThread().getStackTrace()[coreService.medStackIndex];
        int lineNumber = element.getLineNumber();
        String prefix = appName + "." + moduleName;
        String suffix = "(" + invokedFileName + ":" + lineNumber + ")";
        String msg = " replay assignment polled, assignment is " + getAssignment();
        Logger.debug(null, prefix + suffix + msg);

        // Removal comes last, after both log lines have described the finishing assignment.
        coreService.pollAssignment();
    }

    @Override
    public void run() {

        if (EngineConfig.getInstance().isDebugEnable()) {
            Log.i("CoreService", "replay assignment runnable run");
        }

        StackTraceElement element = Thread.currentThread().getStackTrace()[coreService.medStackIndex];
        int lineNumber = element.getLineNumber();
        String prefix = appName + "." + moduleName;
        String suffix = "(" + invokedFileName + ":" + lineNumber + ")";
        String msg = " replay assignment runnable runing, assignment is " + getAssignment();
        Logger.info(null, prefix + suffix + msg);

        // Context, file and player are passed straight through, and coreDelegate does the playback
        // itself.
        coreService.coreDelegate.replayStart(context,
                audioFile,
                player);
    }

}
