/*
 * Three-step loading contract, called in order: preLoad, load, postLoad.
 */
package com.gallarix.framework.metainfo.service;

public interface ServiceLoader {

    /**
     * 在load()执行之前调用
     */
    void preLoad();

    /**
     * 加载服务
     */
    void load();

    /**
     * 在load()执行之后调用
     */
    void postLoad();

}
