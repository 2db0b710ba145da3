package com.gallarix.base.update.callback;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;

import java.io.File;

/**
 * 下载App的进度进行监控。
 *
 */
public interface DownloadAppCallback {

    /**
     * 请求服务前回调该方法
     */
    void onStart();

    /**
     * 下载完成可以安装时回调
     *
     * @param file       文件
     * @param updateApp  升级信息
     * @param appUpdater 升级配置
     */
    void onDownloaded(File file, UpdateInfo updateApp, UpdateConfig appUpdater);

    /**
     * 不允许安装旧版本
     */
    void onUnableInstall();

    /**
     * 服务请求中遇到异常回调
     *
     * @param e 异常信息
     */
    void onError(RuntimeException e);

    /**
     * 文件下载进度
     *
     * @param progress   - 0 ~ 100
     * @param updateApp  - 版本信息
     * @param appUpdater -
     */
    void onProgress(int progress, UpdateInfo updateApp, UpdateConfig appUpdater);
}
