package com.gallarix.framework.metainfo.service;

import android.content.SharedPreferences;

/**
 * 服务管理类，负责服务的注册与建立
 *
 */
public interface ServiceManager {

    /**
     * 根据服务的interface类名得到具体的服务
     *
     * @param interfaceClassName 服务的interface类名
     */
    <T> T findServiceByInterface(String interfaceClassName);

    /**
     * 通过服务描述信息注册服务
     */
    boolean registerService(ServiceDescription description);

    /**
     * 注册服务
     *
     * @param interfaceClassName 或者service的类名
     * @param service            可以是服务的类名，或者直接是服务的实例
     */
    <T> boolean registerService(String interfaceClassName, T service);


    /**
     * 注销服务 当服务有实例时使用服务实例删除，当服务没有实例时 带着服务的interface类名删除
     */
    <T> void unregisterService(T t);

    /**
     * 保存状态
     */
    void saveState(SharedPreferences.Editor editor);

    /**
     * 恢复状态
     */
    void restoreState(SharedPreferences preferences);

    /**
     * 解除所有服务
     */
    void clearAllService();

}
