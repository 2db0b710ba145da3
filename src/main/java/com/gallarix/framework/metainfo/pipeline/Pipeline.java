package com.gallarix.framework.metainfo.pipeline;

/**
 * A named run of steps.
 */
public interface Pipeline {
    void start();
}
