package com.gallarix.base.update.callback;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;

/**
 * 检测升级后的回调
 */
public interface CheckVersionCallback {

    /**
     * 请求服务器接口前回调该方法
     */
    void onStart();

    /**
     * 发现服务器有新版本时回调该方法
     *
     * @param updateApp - 最新版本信息
     * @param updater   - 请求参数
     */
    void onAvailableUpdate(UpdateInfo updateApp, UpdateConfig updater);

    /**
     * 检测到当前版本是最新版本
     */
    void onNoUpdate();

    /**
     * 请求过程中遇到异常回调该方法
     *
     * @param e 异常信息
     */
    void onError(RuntimeException e);

    /**
     * 使用者选择手动升级APP回调该方法
     *
     * @param updateApp - 最新版本信息
     * @param updater   - 请求参数
     */
    void onUpdateDownload(UpdateInfo updateApp, UpdateConfig updater);

    /**
     * 使用者选择暂不升级APP回调该方法
     */
    void onUserCancel();

}
