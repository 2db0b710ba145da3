/*
 * Runs an APK download as a Runnable. run calls the subclass's downloadApk with the stored
 * UpdateInfo, then verifyAndNotify asks the config's ApkChecker whether the file may be installed.
 * The outcome goes to the config's DownloadAppCallback on the main thread as onDownloaded,
 * onUnableInstall or onError. Subclasses report progress during the download through
 * notifyProgress. setUpdater and setUpdateInfo must be called before run.
 */
package com.gallarix.base.update.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;

import java.io.File;

/**
 * 实现下载最新的App。比如使用OkHttp或者HttpUrlConnection下载App
 */
public abstract class DownloadAppWorker implements Runnable {
    /**
     * One handler for all instances of this class, separate from the one in CheckVersionWorker;
     * both post to the main Looper.
     */
    private static Handler mainHandler;
    protected UpdateConfig updater;
    protected UpdateInfo updateInfo;

    public void setUpdater(UpdateConfig updateConfig) {
        updater = updateConfig;
    }

    public void setUpdateInfo(UpdateInfo info) {
        updateInfo = info;
    }

    @Override
    public void run() {
        try {
            // Unlike the check worker, a missing config is only logged and no callback fires.
            if (updater == null) {
                Log.d("DownloadAppWorker", "AppUpdater not set!");
                return;
            }
            // Any RuntimeException from the download, including an IOException wrapped by
            // HttpDownloadAppWorker, ends in onError.
            File file = downloadApk(updateInfo);
            verifyAndNotify(file);
        } catch (final RuntimeException e) {
            notifyError(e);
        }
    }

    private void verifyAndNotify(File file) {
        try {
            final boolean isNewer;
            ApkChecker checker = updater.getErrorHandler();
            // With no ApkChecker the file is treated as installable, with no MD5 or version check.
            if (checker == null) {
                isNewer = true;
            } else {
                // DefaultApkChecker returns false on an MD5 mismatch or an older version code,
                // which leads to onUnableInstall instead of onDownloaded.
                isNewer = checker.isArchiveNewer(updater.getContext(), file.getAbsolutePath(), updateInfo);
            }
            if (isNewer) {
                notifyDownloaded(file, updateInfo);
            } else {
                notifyUnableInstall();
            }
        } catch (RuntimeException e) {
            notifyError(e);
        }
    }

    private Handler getMainHandler() {
        if (mainHandler == null) {
            //主线程Looper
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void notifyDownloaded(final File file, final UpdateInfo updateApp) {
        if (updater.getNotifier() == null) {
            Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
            return;
        }
        // The notifier is read again on the main thread since the config may have changed between
        // posting and running.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getNotifier() == null) {
                    Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
                    return;
                }
                updater.getNotifier().onDownloaded(file, updateApp, updater);
            }
        });
    }

    private void notifyUnableInstall() {
        if (updater.getNotifier() == null) {
            Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getNotifier() == null) {
                    Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
                    return;
                }
                updater.getNotifier().onUnableInstall();
            }
        });
    }

    /**
     * 调用{@link DownloadAppCallback#onProgress(int progress, UpdateInfo updateInfo, UpdateConfig updateConfig)}回调下载进度
     *
     * @param progress 下载进度
     * @param info 升级信息
     */
    protected final void notifyProgress(final int progress, final UpdateInfo info) {
        // Called from the download thread, and every call posts one task; HttpDownloadAppWorker
        // calls it only when the whole percent grows, so at most about 100 tasks are posted.
        if (updater.getNotifier() == null) {
            Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getNotifier() == null) {
                    Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
                    return;
                }
                updater.getNotifier().onProgress(progress, info, updater);
            }
        });
    }

    private void notifyError(final RuntimeException e) {
        // Printed before the notifier check, so the trace appears even with no callback set.
        e.printStackTrace();
        if (updater.getNotifier() == null) {
            Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getNotifier() == null) {
                    Log.d("DownloadAppWorker", "DownloadAppCallback not set!");
                    return;
                }
                updater.getNotifier().onError(e);
            }
        });
    }

    /**
     * 实现下载App逻辑。
     *
     * @param updateApp -
     * @return 下载完成的文件
     * @throws RuntimeException 下载过程中出现的异常信息
     */
    protected abstract File downloadApk(UpdateInfo updateApp) throws RuntimeException;
}
