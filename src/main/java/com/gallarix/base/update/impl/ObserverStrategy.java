package com.gallarix.base.update.impl;

import android.util.Log;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.callback.CheckVersionWorker;
import com.gallarix.base.update.callback.DownloadAppWorker;
import com.gallarix.base.update.model.UpdateInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在后台线程执行检测升级和下载APP：按UpdateConfig中配置的Worker类创建实例并运行。
 */
public class ObserverStrategy {
    private static final ObserverStrategy INSTANCE = new ObserverStrategy();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static ObserverStrategy getInstance() {
        return INSTANCE;
    }

    public void register(UpdateConfig updateConfig) {
        CheckVersionWorker worker = newInstance(updateConfig.getCheckerClass());
        if (worker == null) {
            Log.d("ObserverStrategy", "CheckVersionWorker not set!");
            return;
        }
        worker.setUpdater(updateConfig);
        if (updateConfig.getHandler() != null) {
            updateConfig.getHandler().onStart();
        }
        executor.execute(worker);
    }

    public void startDownload(UpdateInfo updateInfo, UpdateConfig updateConfig) {
        DownloadAppWorker worker = newInstance(updateConfig.getInstallerClass());
        if (worker == null) {
            Log.d("ObserverStrategy", "DownloadAppWorker not set!");
            return;
        }
        worker.setUpdater(updateConfig);
        worker.setUpdateInfo(updateInfo);
        if (updateConfig.getNotifier() != null) {
            updateConfig.getNotifier().onStart();
        }
        executor.execute(worker);
    }

    private static <T> T newInstance(Class<? extends T> workerClass) {
        if (workerClass == null) {
            return null;
        }
        try {
            return workerClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
