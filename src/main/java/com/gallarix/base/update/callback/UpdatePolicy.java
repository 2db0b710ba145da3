package com.gallarix.base.update.callback;

/**
 * App下载策略接口，设置下载App时的是否在某个阶段显示UI提示。
 */
public interface UpdatePolicy {

    /**
     * 判断是否在检测升级时弹窗提示。{@link CheckVersionDisplay#createDialog(android.content.Context, com.gallarix.base.update.model.UpdateInfo)}
     *
     * @return true-显示、false-不显示
     */
    boolean isShowCheckDialog();

    /**
     * 判断是否在后台下载App时需要显示进度通知。 {@link DownloadAppDisplay#createProgressNotification(android.content.Context, com.gallarix.base.update.model.UpdateInfo, int)}
     *
     * @return true-显示、false-不显示
     */
    boolean isShowDownloadProgress();

    /**
     * 判断是否在下载完成时显示安装提示。{@link InstallAppDisplay#createInstallNotification(android.content.Context, com.gallarix.base.update.model.UpdateInfo)}
     *
     * @return true-显示、false-不显示
     */
    boolean isShowInstallNotice();

}
