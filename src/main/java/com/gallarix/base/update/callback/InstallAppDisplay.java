package com.gallarix.base.update.callback;

import android.app.Notification;
import android.content.Context;

import com.gallarix.base.update.model.UpdateInfo;

/**
 * 检测下载App完成后，需要弹出安装App的提示信息。默认使用{@link android.app.Notification}
 */
public abstract class InstallAppDisplay {

    /**
     * 创建一个安装通知组件
     * @param context 上下文
     * @param updateInfo 升级信息
     * @return {@link android.app.NotificationManager#notify(int, Notification)}
     */
    public abstract Notification createInstallNotification(Context context, UpdateInfo updateInfo);

}
