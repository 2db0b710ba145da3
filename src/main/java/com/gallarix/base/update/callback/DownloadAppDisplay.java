package com.gallarix.base.update.callback;

import android.app.Notification;
import android.content.Context;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;

/**
 * 下载APP时显示下载进度状态。默认使用{@link android.app.Notification}
 */
public abstract class DownloadAppDisplay {
    private UpdateConfig updater;

    public void setUpdater(UpdateConfig updateConfig) {
        updater = updateConfig;
    }

    /**
     * @param context 上下文
     * @param updateInfo 升级信息
     * @param progress 下载进度
     * @return {@link android.app.NotificationManager#notify(int, Notification)}
     */
    public abstract Notification createProgressNotification(Context context, UpdateInfo updateInfo , int progress);


}
