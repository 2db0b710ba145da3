/*
 * Default DownloadAppCallback that drives notifications and the install. Progress updates become a
 * notification from the config's DownloadAppDisplay on channel "update". Depending on the
 * UpdatePolicy, a finished download either shows the config's InstallAppDisplay notification or
 * cancels the progress notification and hands the file to the config's InstallStrategy. Both
 * notifications use id 1, so each replaces the other.
 */
package com.gallarix.base.update.impl;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.DownloadAppCallback;
import com.gallarix.base.update.callback.DownloadAppDisplay;
import com.gallarix.base.update.callback.InstallAppDisplay;
import com.gallarix.base.update.callback.InstallStrategy;
import com.gallarix.base.update.callback.UpdatePolicy;

import java.io.File;

/**
 * 下载APP时显示安装提示状态。
 */
public class DefaultDownloadAppCall implements DownloadAppCallback {

    private Context context;

    public DefaultDownloadAppCall(Context context) {
        this.context = context;
    }

    @Override
    public void onStart() {
        Log.d("DefaultDownloadAppCall", "onStart()");
    }

    @Override
    public void onDownloaded(File path, UpdateInfo updateApp, UpdateConfig updater) {
        Log.d("DefaultDownloadAppCall", "onAvailableInstall()");
        // With no UpdatePolicy the install notice is off, so the file is installed right away.
        boolean needs = false;
        final UpdatePolicy policy = updater.getDownloader();
        if (policy != null) {
            needs = policy.isShowInstallNotice();
        }
        if (needs) {
            InstallAppDisplay display = updater.getDownloadFactory();
            if (display == null) {
                Log.d("DefaultDownloadAppCall", "InstallAppDisplay not set!");
                return;
            }
            Notification notification = display.createInstallNotification(updater.getContext(), updateApp);

            //获取通知管理器
            NotificationManager notificationManager = (NotificationManager) updater.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

            if (notificationManager != null) {
                // Same id as the progress notification, so the install notice takes its place.
                notificationManager.notify(1, notification);  //创建通知
            }
        } else {
            //取消已显示的通知
            NotificationManager nm = (NotificationManager) updater.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Removes the progress notification before the installer starts.
                nm.cancel(1);
            }
            InstallStrategy installStrategy = updater.getObserver();
            if (installStrategy == null) {
                Log.d("DefaultDownloadAppCall", "InstallStrategy not set!");
                return;
            }
            // InstallStrategy can return without installing, for example on API 26 and later with
            // a non-Activity context and no install permission.
            installStrategy.install(updater.getContext(), path.getAbsolutePath());
        }
    }


    @Override
    public void onUnableInstall() {
        Log.d("DefaultDownloadAppCall", "onUnableInstall()");
    }

    @Override
    public void onProgress(int progress, UpdateInfo updateApp, UpdateConfig updater) {
        Log.d("DefaultDownloadAppCall", "onProgress()" + progress);

        // Unlike the install notice, progress is shown when no policy is set.
        boolean showProgress = true;
        final UpdatePolicy policy = updater.getDownloader();
        if (policy != null) {
            showProgress = policy.isShowDownloadProgress();
        }
        if (showProgress) {
            DownloadAppDisplay display = updater.getResultHandler();
            if (display == null) {
                Log.d("DefaultDownloadAppCall", "DownloadAppDisplay not set!");
                return;
            }
            display.setUpdater(updater);
            NotificationManager manager = (NotificationManager) updater.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            //8.0以上需要
            if (Build.VERSION.SDK_INT >= 26) {
                // Channel id "update" must match the id DefaultDownloadAppDisplay builds with, or
                // on API 26 and later the notification isn't shown.
                NotificationChannel notificationChanne = new NotificationChannel("update", "update notification", NotificationManager.IMPORTANCE_LOW);
                //设置描述应用信息
                notificationChanne.setDescription("应用下载进度通知");
                //注册通道
                manager.createNotificationChannel(notificationChanne);
            }

            Notification notification = display.createProgressNotification(updater.getContext(), updateApp, progress);
            if (manager != null) {
                // Each progress step re-posts id 1, replacing the previous notification.
                manager.notify(1, notification);
            }
        }
    }


    @Override
    public void onError(RuntimeException e) {
        Log.d("DefaultDownloadAppCall", "onError()");
    }

}
