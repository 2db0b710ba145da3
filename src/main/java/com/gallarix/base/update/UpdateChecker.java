/*
 * Wires the app-update flow. checkUpdate builds an UpdateConfig that pairs HTTP workers for the
 * version check and the APK download with default callbacks and displays, then starts it.
 * parseUpdateInfo turns the server's response body into an UpdateInfo and hands that result to the
 * caller's listener. getApkPath chooses where the downloaded APK is written: app-specific external
 * storage first, with the internal cache directory as the fallback.
 */
package com.gallarix.base.update;

import android.content.Context;

import com.gallarix.base.update.callback.InstallStrategy;
import com.gallarix.base.update.impl.DefaultApkChecker;
import com.gallarix.base.update.impl.DefaultCheckVersionCall;
import com.gallarix.base.update.impl.DefaultCheckVersionDisplay;
import com.gallarix.base.update.impl.DefaultDownloadAppCall;
import com.gallarix.base.update.impl.DefaultDownloadAppDisplay;
import com.gallarix.base.update.impl.HttpCheckVersionWorker;
import com.gallarix.base.update.impl.HttpDownloadAppWorker;
import com.gallarix.base.update.impl.NonEmptyUpdateFilter;
import com.gallarix.base.update.impl.RemindUpdateFilter;
import com.gallarix.base.update.model.RequestInfo;
import com.gallarix.base.update.model.UpdateInfo;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.applog.NetUtil;

import java.io.File;
import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker {
    public interface OnUpdateListener {
        void onUpdate(UpdateInfo info);
    }

    /**
     * forceShowInfo is passed to DefaultCheckVersionCall, and ignoreSkipToast selects the update
     * filter.
     */
    public static void checkUpdate(Context context,
                                   boolean forceShowInfo,
                                   boolean ignoreSkipToast,
                                   OnUpdateListener listener) {
        UpdateConfig updateConfig = buildConfig(context, forceShowInfo, listener, ignoreSkipToast);
        updateConfig.start();
    }

    /**
     * Each call creates fresh handler objects. ignoreSkipToast true selects RemindUpdateFilter and
     * false selects NonEmptyUpdateFilter. The listener lambda captures onUpdateListener, which may
     * be null, and forwards every response body to parseUpdateInfo.
     */
    public static UpdateConfig buildConfig(Context context, boolean forceShowInfo, OnUpdateListener onUpdateListener, boolean ignoreSkipToast) {
        return new UpdateConfig.UpdateConfigBuilder(context)
                .setRequestParams(
                        new RequestInfo()
                                .setUrl(NetUtil.addCommonParams("https://update.example/check_version/v6/", false)))
                .setCheckerClass(HttpCheckVersionWorker.class)
                .setHandler(new DefaultCheckVersionCall(context, forceShowInfo))
                .setListener(body -> parseUpdateInfo(onUpdateListener, body))
                .setChecker(ignoreSkipToast ? new RemindUpdateFilter(context) : new NonEmptyUpdateFilter())
                .setParser(new DefaultCheckVersionDisplay())
                .setApkPath(getApkPath(context))
                .setInstallerClass(HttpDownloadAppWorker.class)
                .setNotifier(new DefaultDownloadAppCall(context))
                .setResultHandler(new DefaultDownloadAppDisplay())
                .setErrorHandler(new DefaultApkChecker())
                .setObserver(new InstallStrategy())
                .build();
    }

    /**
     * Returns null without calling the listener when the body does not parse as a JSON object or
     * has no "data" object. Missing fields inside data become "" or 0 through optString and
     * optInt, so a reply of "data": {} still yields an UpdateInfo of empty values and still
     * reaches the listener.
     */
    private static UpdateInfo parseUpdateInfo(OnUpdateListener onUpdateListener, String body) throws RuntimeException {
        JSONObject object = null;
        try {
            object = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            com.bytedance.article.common.a.c.a.a(e);
        }

        if (object == null) {
            return null;
        }

        JSONObject data = object.optJSONObject("data");
        if (data == null) {
            return null;
        }

        UpdateInfo updateInfo = new UpdateInfo();

        updateInfo.setDownloadUrl(data.optString("download_url"));
        updateInfo.setTipVersionCode(data.optInt("tip_version_code"));
        updateInfo.setTipVersionName(data.optString("tip_version_name"));
        updateInfo.setTitle(data.optString("title"));
        updateInfo.setWhatsNew(data.optString("whats_new"));
        // force_update is kept as an int; UpdateDialog treats any value above 0 as a forced
        // update.
        updateInfo.forceUpdate = data.optInt("force_update");
        updateInfo.preDownload = data.optInt("pre_download");
        updateInfo.verboseName = data.optString("verbose_name");
        updateInfo.realVersionName = data.optString("real_version_name");

        if (onUpdateListener != null) {
            onUpdateListener.onUpdate(updateInfo);
        }
        return updateInfo;
    }

    public static String getApkPath(@NotNull Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, and that null
        // triggers the cache-directory fallback.
        File tmpFolder = context.getExternalFilesDir("");
        boolean isCacheDirectory = false;
        if (tmpFolder == null) {
            tmpFolder = context.getCacheDir();
            isCacheDirectory = true;
        }
        String fileName = tmpFolder.getAbsolutePath() + "/update.apk";
        // Only the cache-directory path gets chmod 644, which grants read access to other users.
        // The external-files location is left as it is. An IOException is reported, and the path
        // is still returned.
        if (isCacheDirectory) {
            try {
                Runtime.getRuntime().exec("chmod 644 " + fileName);
            } catch (IOException e) {
                ALog.a("AppUpdateHelper", e);
                com.bytedance.article.common.a.c.a.a(e);
            }
        }
        return fileName;
    }
}
