package com.gallarix.framework.metainfo.pipeline;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Builds one pipeline per name from the pipeline descriptions; all pipelines run their steps on
 * one worker thread.
 */
public class PipelineManagerImpl implements PipelineManager {
    private final Map<String, StandardPipeline> mPipelines = new ConcurrentHashMap<>();
    private final Executor mExecutor = Executors.newSingleThreadExecutor(r -> new Thread(r, "PipelineManager"));

    private PipelineManagerImpl() {
    }

    public static PipelineManager getInstance() {
        return PipelineManagerCreator.sInstance;
    }

    @Override
    public Pipeline getPipelineByName(String pipelineName) {
        return mPipelines.get(pipelineName);
    }

    @Override
    public Pipeline getPipelineByName(String pipelineName, long delayMillis) {
        Pipeline pipeline = getPipelineByName(pipelineName);
        if (pipeline == null) {
            return null;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        return () -> handler.postDelayed(pipeline::start, delayMillis);
    }

    @Override
    public void addPipeline(PipelineDescription description) {
        StandardPipeline pipeline = mPipelines.get(description.getPipelineName());
        if (pipeline == null) {
            pipeline = new StandardPipeline(description.getPipelineName(), mExecutor);
            mPipelines.put(description.getPipelineName(), pipeline);
        }
        pipeline.addStep(description);
    }

    private static class PipelineManagerCreator {
        private static PipelineManager sInstance = new PipelineManagerImpl();
    }
}
