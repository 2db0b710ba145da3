package com.gallarix.framework.network;

/**
 * TTNet takes its Cronet engine from the Cronet plug-in (com.bytedance.common.plugin.cronet), handed over here
 * ahead of TTNet's setup. No plug-in is installed in this build (NetworkManager sets TTNet up again once one is),
 * so there is nothing to hand over.
 */
public class CronetDependAdapter {

    public static void tryInject() {
    }
}
