/*
 * Default CheckVersionCallback. When an update is found it either shows the configured
 * CheckVersionDisplay dialog or, if the UpdatePolicy turns the dialog off, goes straight to
 * onUpdateDownload. onUpdateDownload skips the download when the ApkChecker says the file at the
 * configured path is already current, and otherwise hands it to ObserverStrategy. The other
 * callbacks only log, with an optional toast when no update exists.
 */
package com.gallarix.base.update.impl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.ApkChecker;
import com.gallarix.base.update.callback.CheckVersionCallback;
import com.gallarix.base.update.callback.CheckVersionDisplay;
import com.gallarix.base.update.callback.UpdatePolicy;
import com.gallarix.feed.R;
import com.ss.android.common.util.ToastUtils;

/**
 * 检测升级的回调的默认实现。
 *
 */
public class DefaultCheckVersionCall implements CheckVersionCallback {

    private Context context;
    private boolean showLatestToast;

    public DefaultCheckVersionCall(Context context, boolean showLatestToast) {
        this.context = context;
        this.showLatestToast = showLatestToast;
    }

    @Override
    public void onStart() {
        Log.d("DefaultCheckVersionCall", "onStart()");
    }

    @Override
    public void onAvailableUpdate(final UpdateInfo updateApp, final UpdateConfig updater) {
        Log.d("DefaultCheckVersionCall", "onAvailableUpdate()");
        // With no UpdatePolicy the dialog is shown by default.
        boolean hasDialog = true;
        final UpdatePolicy policy = updater.getDownloader();
        if (policy != null) {
            hasDialog = policy.isShowCheckDialog();
        }
        if (hasDialog) {
            CheckVersionDisplay display = updater.getParser();
            if (display == null) {
                Log.d("DefaultCheckVersionCall", "CheckVersionDisplay not set!");
                return;
            }
            // The display needs the config and the info before its buttons can call startUpdate or
            // cancelUpdate.
            display.setUpdater(updater);
            display.setUpdateInfo(updateApp);
            Context context = updater.getContext();
            // Only an Activity context gets a dialog; any other context leaves the update unshown.
            // The isFinishing check keeps the dialog off an Activity that is closing.
            if (context != null && context instanceof Activity) {
                Activity activity = (Activity) context;
                Dialog dialog = display.createDialog(activity, updateApp);
                if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
                    dialog.show();
                }
            }
        } else {
            onUpdateDownload(updateApp, updater);
        }
    }

    @Override
    public void onNoUpdate() {
        // The toast uses the context given to the constructor, not the config's context.
        if (this.showLatestToast) {
            ToastUtils.showToast(this.context, R.string.latest_version_text);
        }
        Log.d("DefaultCheckVersionCall", "onAvailableUpdate()");
    }

    @Override
    public void onError(RuntimeException e) {
        Log.d("DefaultCheckVersionCall", "onError()");
    }

    @Override
    public void onUpdateDownload(final UpdateInfo updateApp, UpdateConfig updater) {
        final ApkChecker checker = updater.getErrorHandler();

        // No APK path means no download and no callback.
        if (updater.getApkPath() == null || updater.getApkPath().isEmpty()) {
            return;
        }
        boolean needsDown = true;
        if (checker != null) {
            // A false result means the file at the path already matches the expected MD5, so
            // nothing is downloaded or installed from here.
            needsDown = checker.needsDownload(updater.getContext(), updater.getApkPath(), updateApp);
        }
        if (needsDown) {
           ObserverStrategy.getInstance().startDownload(updateApp, updater);
        }
    }

    @Override
    public void onUserCancel() {
        Log.d("DefaultCheckVersionCall", "onUserCancel()");
    }

}
