package com.gallarix.framework.metainfo.pipeline;

import com.gallarix.framework.metainfo.BaseDescription;

/**
 * A pipeline step: a Runnable class that runs as one step of the named pipeline.
 */
public class PipelineDescription extends BaseDescription<Runnable> {
    private final String mPipelineName;

    public PipelineDescription(String pipelineName, String className, ClassLoader classLoader) {
        super(className, classLoader);
        mPipelineName = pipelineName;
    }

    public String getPipelineName() {
        return mPipelineName;
    }
}
