package com.gallarix.framework.metainfo.pipeline;

import com.ss.android.agilelogger.AgileLogger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

/**
 * Runs its steps one after another on the executor: start() runs the first step, and each step is
 * followed by next(), which runs the step after it.
 */
public class StandardPipeline implements Pipeline {
    private static final String TAG = "StandardPipeline";

    private final String mName;
    private final Executor mExecutor;
    private final List<PipelineDescription> mSteps = new CopyOnWriteArrayList<>();
    private int mIndex = -1;

    public StandardPipeline(String name, Executor executor) {
        mName = name;
        mExecutor = executor;
    }

    void addStep(PipelineDescription step) {
        mSteps.add(step);
    }

    @Override
    public void start() {
        synchronized (this) {
            mIndex = -1;
        }
        runNextStep();
    }

    public void next() {
        runNextStep();
    }

    private void runNextStep() {
        final PipelineDescription step;
        synchronized (this) {
            if (mIndex + 1 >= mSteps.size()) {
                return;
            }
            step = mSteps.get(++mIndex);
        }
        mExecutor.execute(() -> {
            try {
                step.getClazz().newInstance().run();
            } catch (Throwable t) {
                AgileLogger.log(TAG, mName + " step failed: " + step.getClassName(), t);
            }
            next();
        });
    }
}
