/*
 * Runs an update check as a Runnable meant for a background thread. run sends the request built
 * from the config's RequestInfo through the subclass's sendRequest. parseResponse turns the text
 * into an UpdateInfo with the config's UpdateInfoParser and passes it through the optional
 * UpdateFilter. The outcome is posted to the config's CheckVersionCallback on the main thread as
 * onAvailableUpdate, onNoUpdate or onError. setUpdater must be called before run.
 */
package com.gallarix.base.update.callback;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gallarix.base.update.UpdateConfig;
import com.gallarix.base.update.model.RequestInfo;
import com.gallarix.base.update.model.UpdateInfo;

/**
 * 检测升级的具体实现，比如使用OkHttp或者HttpUrlConnection请求服务，当前为异步请求。
 */
public abstract class CheckVersionWorker implements Runnable {
    /**
     * Shared by every instance of this class, created lazily on the first notification and bound
     * to the main Looper, so all callbacks run on the UI thread.
     */
    private static Handler mainHandler;
    protected UpdateConfig updater;

    public void setUpdater(UpdateConfig updateConfig) {
        updater = updateConfig;
    }

    @Override
    public void run() {
        try {
            // A missing config is thrown rather than logged, so it lands in the catch below.
            if (this.updater == null) {
                throw new UnsupportedOperationException("AppUpdater not set!");
            }
            RequestInfo params = this.updater.getRequestParams();
            // Without request parameters the check ends with no callback at all.
            if (params == null) {
                Log.d("CheckVersionWorker", "BaseRequestInfo not set!");
                return;
            }
            final String response = sendRequest(params);
            parseResponse(response);
        } catch (final RuntimeException e) {
            notifyError(e);
        }
    }

    /**
     * 如果服务器返回升级信息，使用UpdateInfoParser解析升级数据。该升级信息由UpdateFilter过滤
     * 发现有更新则返回更新信息，否则不返回
     *
     * @param response 服务器返回的升级数据。
     */
    private void parseResponse(final String response) {
        try {
            final UpdateInfoParser parser = this.updater.getListener();
            boolean hasUpdate = false;
            if (parser == null) {
                Log.d("CheckVersionWorker", "UpdateInfoParser not set!");
                return;
            }
            // An empty body ends silently with no callback; HttpCheckVersionWorker returns one
            // after a request error or an unknown method. A null body throws here and is reported
            // through onError.
            if (response.isEmpty()) {
                Log.d("CheckVersionWorker", "No response!");
                return;
            }
            final UpdateInfo updateApp = parser.parse(response);
            if (updateApp != null) {
                UpdateFilter checker = this.updater.getChecker();
                // With no filter, every parsed result counts as an update; a null parse result was
                // already reported as no update above.
                if (checker == null) {
                    hasUpdate = true;
                } else {
                    hasUpdate = checker.shouldShowUpdate(updateApp);
                }
            } else {
                notifyNoUpdate();
                return;
            }
            if (hasUpdate) {
                notifyAvailableUpdate(updateApp);
            } else {
                notifyNoUpdate();
            }
        } catch (final RuntimeException e) {
            notifyError(e);
        }
    }

    /**
     * 实现检测升级请求。
     *
     * @param params 请求参数
     * @return 检测请求的服务器返回的内容
     * @throws RuntimeException 请求过程中出现的异常信息
     */
    protected abstract String sendRequest(RequestInfo params) throws RuntimeException;

    private Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void notifyAvailableUpdate(final UpdateInfo info) {
        if (updater.getHandler() == null) {
            Log.d("CheckVersionWorker", "CheckVersionCallback not set!");
            return;
        }
        // The callback is read again inside the posted task because the config's callback may have
        // changed before the main thread runs it.
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getHandler() == null) {
                    Log.d("CheckVersionWorker", "CheckVersionCallback not set!");
                    return;
                }
                updater.getHandler().onAvailableUpdate(info, updater);
            }
        });
    }

    private void notifyNoUpdate() {
        if (updater.getHandler() == null) {
            Log.d("CheckVersionWorker", "CheckVersionCallback not set!");
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getHandler() == null) {
                    Log.d("CheckVersionWorker", "CheckVersionCallback not set!");
                    return;
                }
                updater.getHandler().onNoUpdate();
            }
        });
    }

    private void notifyError(final RuntimeException e) {
        // The stack trace is printed even when no callback is set to receive the error.
        e.printStackTrace();
        if (updater.getHandler() == null) {
            Log.d("CheckVersionWorker", "CheckVersionCallback not set!");
            return;
        }
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (updater.getHandler() == null) {
                    Log.d("CheckVersionWorker", "CheckVersionCallback not set!");
                    return;
                }
                updater.getHandler().onError(e);
            }
        });
    }
}
