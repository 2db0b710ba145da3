// Stand-in for the downloader SDK's task info (not served by any registry): where the file goes.
package com.ss.android.socialbase.downloader.model;

public class DownloadInfo {
    private final String targetFilePath;

    public DownloadInfo(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }
}
