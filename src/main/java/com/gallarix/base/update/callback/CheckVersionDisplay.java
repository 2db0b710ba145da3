/*
 * Base class for the view that offers an available update. The caller hands it the config and the
 * update info through the two setters before the dialog is used. The subclass's buttons then call
 * startUpdate or cancelUpdate, which forward the choice to the config's CheckVersionCallback.
 */
package com.gallarix.base.update.callback;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;

/**
 * 显示升级提示状态。
 * 默认使用{@link com.gallarix.base.update.UpdateDialog}
 */
public abstract class CheckVersionDisplay {
    protected UpdateConfig updater;
    protected UpdateInfo updateInfo;

    /**
     * 保存升级配置信息到视图中
     * @param updateConfig {@link com.gallarix.base.update.UpdateConfig}
     */
    public void setUpdater(UpdateConfig updateConfig) {
        updater = updateConfig;
    }

    public void setUpdateInfo(UpdateInfo info) {
        updateInfo = info;
    }

    /**
     * 创建显示升级提示状态的视图
     *
     * @return 显示升级提示状态对话框
     */
    public abstract Dialog createDialog(Context context, UpdateInfo updateInfo);

    /**
     * 开始升级会触发回调{@link CheckVersionCallback#onUpdateDownload(UpdateInfo, UpdateConfig)}
     */
    protected final void startUpdate() {
        // Both methods read updater with no null check, so setUpdater must be called first; a
        // missing callback is only logged and nothing else happens.
        if (updater.getHandler() == null) {
            Log.d("CheckVersionDisplay", "CheckVersionCallback not set!");
            return;
        }
        // Passes whatever info was stored, which is null if setUpdateInfo was never called.
        updater.getHandler().onUpdateDownload(updateInfo, updater);
    }

    /**
     * 取消升级会触发回调 {@link CheckVersionCallback#onUserCancel()}
     */
    protected final void cancelUpdate() {
        if (updater.getHandler() == null) {
            Log.d("CheckVersionDisplay", "CheckVersionCallback not set!");
            return;
        }
        updater.getHandler().onUserCancel();
    }
}
