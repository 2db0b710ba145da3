package com.gallarix.base.update.model;

/**
 * 升级接口返回的版本信息，由UpdateChecker从返回的data字段解析。
 */
public class UpdateInfo {
    public int forceUpdate;
    public int preDownload;
    public String verboseName;
    public String realVersionName;
    public String title;
    /**
     * 提示升级的版本名（tip_version_name），RemindUpdateFilter按它记住已提示过的版本。
     */
    public String version;

    private String downloadUrl;
    private int tipVersionCode;
    private String whatsNew;
    private String md5;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setTipVersionCode(int tipVersionCode) {
        this.tipVersionCode = tipVersionCode;
    }

    public void setTipVersionName(String tipVersionName) {
        this.version = tipVersionName;
    }

    public String getVersionName() {
        return version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }

    public String getMd5() {
        return md5;
    }
}
