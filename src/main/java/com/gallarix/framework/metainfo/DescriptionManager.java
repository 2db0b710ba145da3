/*
 * Declares the lookup contract for service, broadcast-receiver and pipeline descriptions, plus a
 * preload step that resolves their classes ahead of use.
 */
package com.gallarix.framework.metainfo;

import com.gallarix.framework.metainfo.broadcastReceiver.BroadcastReceiverDescription;
import com.gallarix.framework.metainfo.pipeline.PipelineDescription;
import com.gallarix.framework.metainfo.service.ServiceDescription;

import java.util.List;

public interface DescriptionManager {
    /**
     * Each flag adds one kind of description to the returned list.
     */
    List<BaseDescription<?>> getDescriptions(boolean includeServiceDesc, boolean includeReceiverDesc, boolean includePipelineDesc);

    void preload();

    List<ServiceDescription> findServiceDescription(String interfaceClassName);
    List<PipelineDescription> findPipelineDescription(String pipelineName);
    List<BroadcastReceiverDescription> findBroadcastReceiverDescription(String msgCode);
}
