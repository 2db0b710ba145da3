package com.gallarix.framework.metainfo.pipeline;

public interface PipelineManager {
    Pipeline getPipelineByName(String pipelineName);

    /**
     * The pipeline whose start runs after the given delay in milliseconds.
     */
    Pipeline getPipelineByName(String pipelineName, long delayMillis);

    void addPipeline(PipelineDescription description);
}
