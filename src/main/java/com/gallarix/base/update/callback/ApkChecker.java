package com.gallarix.base.update.callback;

import android.content.Context;

import com.gallarix.base.update.model.UpdateInfo;

/**
 * 校验APK合法性。
 */
public interface ApkChecker {
    /**
     * 在下载前，通过MD5检测是否需要下载该文件。当文件不存在时，该方法返回true
     *
     * @param context   -
     * @param apkPath    APK文件路径
     * @param updateInfo 升级信息
     * @return true-需要下载、false-不需要下载
     */
    boolean needsDownload(Context context, String apkPath, UpdateInfo updateInfo);

    /**
     * 检测归档的应用是否允许升级
     *
     * @param context   -
     * @param apkPath    APK文件路径
     * @param updateInfo 升级信息
     * @return true - 允许升级、false - 不允许升级
     */
    boolean isArchiveNewer(Context context, String apkPath, UpdateInfo updateInfo);

}
