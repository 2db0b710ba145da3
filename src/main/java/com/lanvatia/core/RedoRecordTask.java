/*
 * A runner that repeats recognition on existing audio. run() passes CoreService's last token id,
 * with the current engine, to coreDelegate.feedAudio. poll() removes the finished assignment from
 * the service queue.
 */
package com.lanvatia.core;

import android.content.Context;
import android.util.Log;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunner;

class RedoRecordTask extends AssignmentRunner {

    final Context context;
    final Engine engine;
    final OnLaunchProcessListener listener;

    final CoreService coreService;

    /**
     * Two engines are taken: assignmentEngine goes to the superclass, while currentEngine is kept
     * in a field and is the one run() uses.
     */
    RedoRecordTask(CoreService service, Assignment assignment, Engine assignmentEngine, Context context, Engine currentEngine, OnLaunchProcessListener listener) {
        super(assignment, assignmentEngine);

        coreService = service;

        this.context = context;
        engine = currentEngine;
        this.listener = listener;
    }

    @Override
    public void poll() {

        if (EngineConfig.getInstance().isDebugEnable()) {
            Log.d("CoreService", "finish redo assignment " + coreService.peekAssignment());
        }

        coreService.pollAssignment();
    }

    @Override
    public void run() {

        coreService.coreDelegate.feedAudio(context,
                engine,
                coreService.getLastTokenId(),
                listener);
    }

}
